/* Stand-in for the Google Mobile Ads SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAds;

public class AdView extends TextView {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored; the SDK requires it.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize size) {}

	public void loadAd(AdRequest request) {
		StandInAds.answer(StandInAds.adMobFill, () -> setText("Stand-in AdMob banner ad"), () -> {});
	}
}
