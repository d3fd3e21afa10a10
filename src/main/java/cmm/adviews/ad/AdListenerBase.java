package cmm.adviews.ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * The listener that the banner and the interstitial share: it logs what the ads SDK reports, and
 * the subclasses add what each does next.
 */
public class AdListenerBase extends AdListener {
	// the callers hand in their context; the logging needs none
	public AdListenerBase(Context context) {
	}

	@Override
	public void onAdLoaded() {
		// Every callback logs under the tag "kafei". Filter on it to follow the SDK.
		Log.v("kafei", "ad loaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The SDK's code is logged as it is, and nothing retries the load here.
		Log.v("kafei", "ad failed to load: " + errorCode);
	}
}
