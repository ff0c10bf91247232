/* Stand-in for the Google Mobile Ads SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.google.android.gms.ads;

import android.content.Context;

import standin.StandInAds;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * Ignored, though the SDK requires it.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		StandInAds.answer(StandInAds.adMobFill, () -> {
			loaded = true;
			if (listener != null) listener.onAdLoaded();
		}, () -> {
			if (listener != null) listener.onAdFailedToLoad(3); // no fill
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		StandInAds.show(context, "AdMob", () -> {
			if (listener != null) listener.onAdClosed();
		});
	}
}
