/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here do not serve: it has
 * no ad to serve, and every load tells its listener that it failed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends no request and always reports no fill, where the SDK loads an ad over the network.
	 */
	public void loadAd(AdRequest request) {
		AdRequest.failLoad(listener);
	}
}
