/* Stand-in for the Google Mobile Ads SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.google.android.gms.ads;

public enum AdSize { BANNER }
