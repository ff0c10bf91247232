/* Stand-in for the Facebook Audience Network SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.facebook.ads;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
