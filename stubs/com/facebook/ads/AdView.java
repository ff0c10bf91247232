/* Stand-in for the Facebook Audience Network SDK, an ad service that cannot be had here (see standin.StandInAds). */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import standin.StandInAds;

public class AdView extends TextView implements Ad {
	private AdListener listener;

	/**
	 * Placement and size ignored, unlike the SDK.
	 */
	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		StandInAds.answer(StandInAds.facebookFill, () -> {
			setText("Stand-in Facebook banner ad");
			if (listener != null) listener.onAdLoaded(this);
		}, () -> {
			if (listener != null) listener.onError(this, new AdError());
		});
	}
}
