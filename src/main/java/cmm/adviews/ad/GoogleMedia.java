/*
 * Loads an interstitial and shows it once loaded; if loading fails, it shows the full-page image
 * dialog instead. loadMedia must run first, because it stores the context that the other methods
 * pass to new ads and dialogs. The fallback methods reuse one FullPageDialog and may clear the
 * shared ad state when they have no image to show.
 */
package cmm.adviews.ad;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.state.AppConfig;

public class GoogleMedia implements MediaAd {
	
	Context context;
	FullPageDialog fallbackDialog;
	
	@Override
	public final void loadMedia(final Context context) {
		// A null context does nothing. When "mediaadclass" is missing, no new interstitial is
		// made, but one left from an earlier call is loaded again.
		if(context != null) {
			this.context = context;
			if(AppConfig .properties.get("mediaadclass") != null) {
				interstitial = new InterstitialAd(this.context);
				interstitial.setAdUnitId(AppConfig.adUnitId);
	            interstitial.setAdListener(new AdListenerBase(this.context) {
	            	@Override
	            	public final void onAdLoaded() {
	            		super.onAdLoaded();
	            		// At this point the interstitial exists and is loaded, so showMedia
	            		// displays it.
	            		showMedia();
	            	};
	            	@Override
	            	public final void onAdFailedToLoad(int errorCode) {
	            		super.onAdFailedToLoad(errorCode);
	            		showFallbackDialog();
	            	}
	            });
			}

            // Initiate a generic request to load it with an ad.
			if(interstitial != null)
				interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	private	InterstitialAd interstitial;
	
	@Override
	public final void showMedia() {
		// With no interstitial yet, this creates one and starts loading it, but its listener
		// doesn't show it, so only a later call can display it once loaded.
		if(interstitial == null) {
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(AppConfig.adUnitId);
            interstitial.setAdListener(new AdListenerBase(context) {
            	@Override
            	public final void onAdLoaded() {
            		super.onAdLoaded();
            	};
            	@Override
            	public final void onAdFailedToLoad(int errorCode) {
            		super.onAdFailedToLoad(errorCode);
            	}
            });
            // Initiate a generic request to load it with an ad.
			interstitial.loadAd(new AdRequest.Builder().build());
		} else if(interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * The constructor already tries to build the dialog; building is retried only if that left it
	 * null, and it is shown only when a full-page bitmap exists.
	 */
	public final void showFallbackDialog() {
		if(fallbackDialog == null) {
			fallbackDialog = new FullPageDialog(context, false);
		}
		if(fallbackDialog.getDialog() == null) {
			fallbackDialog.buildDialog ();
		}
		
		if(AppConfig .fullPageBitmap != null) {
			fallbackDialog.getDialog().show();
		}
	}

	@Override
	public final void retryShowMedia() {
		showMedia();
	}

	@Override
	public final void loadFallbackMedia() {
		loadMediaInternal(false);
	}
	
	/**
	 * No "fulladpicurl" means no dialog, clearing state only on the exit path. A first call builds
	 * and shows through the constructor. Later calls update the flag and context, then build,
	 * show, or, with no bitmap, clear the ad state whatever the flag is.
	 */
	private void loadMediaInternal(boolean finishOnDismiss) {
		if (AppConfig.properties.get("fulladpicurl") == null) {
			// don't load an empty dialog
			if(finishOnDismiss)
				FullPageDialog.clearAdState();
		} else if (fallbackDialog == null) {
			fallbackDialog = new FullPageDialog(context, finishOnDismiss);
		} else {
			fallbackDialog.setFinishOnDismiss(finishOnDismiss);
			fallbackDialog.setContext(context);
			if (fallbackDialog.getDialog() == null) {
				fallbackDialog.buildDialog ();
			} else if(AppConfig .fullPageBitmap != null) {
				fallbackDialog.getDialog().show();
			} else {
				// we don't have bitmap data here, clear exit
				FullPageDialog.clearAdState();
			}
		}
	}

	@Override
	public final void loadMediaWithFallback() {
		// Passes true so that closing the dialog clears the ad state and finishes the registered
		// activities.
		loadMediaInternal(true);
	}
}
