/*
 * Contract for full-screen ads created by reflection: loadMedia starts loading with a context, and
 * the other methods show the ad or a fallback.
 */
package cmm.adviews.ad;

import android.content.Context;

public interface MediaAd {
	public void showMedia();

	public void loadMedia(Context context);
	public void retryShowMedia();
	public void loadFallbackMedia();
	public void loadMediaWithFallback();

}
