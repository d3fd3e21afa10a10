/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here do not serve: it has
 * no ad to serve, and every load tells its listener that it failed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.failLoad(listener);
	}

	// never loaded: there is no ad to serve
	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing, where the SDK shows a loaded ad full screen.
	 */
	public void show() {
	}
}
