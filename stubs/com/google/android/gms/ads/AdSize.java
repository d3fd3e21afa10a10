/*
 * Stand-in for the Google Mobile Ads SDK, which the package registries here do not serve: it has
 * no ad to serve, and every load tells its listener that it failed.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
