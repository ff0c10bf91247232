/* Stand-in for the Facebook Audience Network SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.facebook.ads;

import android.content.Context;

import standin.StandInAds;

public class InterstitialAd implements Ad {
	private final Context context;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandInAds.answer(StandInAds.facebookFill, () -> {
			loaded = true;
			if (listener != null) listener.onAdLoaded(this);
		}, () -> {
			if (listener != null) listener.onError(this, new AdError());
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/**
	 * Shows a plain dialog and never calls onInterstitialDisplayed, which the real SDK calls on
	 * display.
	 */
	public void show() {
		loaded = false;
		StandInAds.show(context, "Facebook", () -> {
			if (listener != null) listener.onInterstitialDismissed(this);
		});
	}
}
