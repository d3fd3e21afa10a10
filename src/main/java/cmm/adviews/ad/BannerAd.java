/*
 * Contract for banner ads created by reflection: one method shows the ad and the other shows an
 * image fallback in the given layout.
 */
package cmm.adviews.ad;

import android.content.Context;
import android.widget.LinearLayout;

public interface BannerAd {
	public void showBanner(Context appContext, LinearLayout bannerLayout);
	public void showBannerFallback(Context appContext, LinearLayout bannerLayout);
}
