/* Stand-in for the Facebook Audience Network SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.facebook.ads;

public class AdError {}
