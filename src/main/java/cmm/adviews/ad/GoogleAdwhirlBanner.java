/*
 * Shows a Google Mobile Ads banner and, if it fails to load, swaps in a clickable image banner
 * built from AppConfig.bannerBitmap. Both paths give the layout a minimum size of 320 by 52
 * density-independent pixels converted to pixels.
 */
package cmm.adviews.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.state.AppConfig;

public class GoogleAdwhirlBanner implements BannerAd {

	final int bannerWidth = 320, bannerHeight = 52;
	Context context;
	
	@Override
	public final void showBanner(final Context context, final LinearLayout bannerLayout) {
		if (AppConfig.properties.get("bannercode") != null) {

		    // Example: at density 1.5 the width is 480 and the height (int)(78 + 0.5) = 78; at
		    // 2.625 the width is truncated to 840 and the height rounds 136.5 up to 137.
		    float scale = context.getResources().getDisplayMetrics().density;

		    int adWidth = (int) (bannerWidth * scale);
		    int adHeight = (int) (bannerHeight * scale + 0.5f);
		        
			// Create the adView.
			AdView adView = new AdView((Activity)context);
			adView.setAdUnitId(AppConfig.adUnitId);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdListener(new AdListenerBase(context) {
            	@Override
            	public final void onAdLoaded() {
            		super.onAdLoaded();
            	};
            	@Override
            	public final void onAdFailedToLoad(int errorCode) {
            		super.onAdFailedToLoad(errorCode);
            		// On failure the ad view is removed and the image fallback is added to the
            		// same layout.
            		bannerLayout.removeAllViews();
            		showBannerFallback(context, bannerLayout);
            	}
            });
            bannerLayout.addView(adView);
            // Initiate a generic request to load it with an ad.
            adView.loadAd(new AdRequest.Builder().build());
            
            bannerLayout.setMinimumHeight(adHeight);
            bannerLayout.setMinimumWidth(adWidth);
		}
	}

	@Override
	public final void showBannerFallback(final Context context, LinearLayout bannerLayout) {
		this.context = context;
		// The image fallback needs "adpicurl" in the config; if the bitmap isn't loaded yet, the
		// view is added empty but still clickable.
		if (AppConfig.properties.get("adpicurl") != null) { 
		    float scale = context.getResources().getDisplayMetrics().density;

		    int adHeight = (int) (bannerHeight * scale + 0.5f);
		    int adWidth = (int) (bannerWidth * scale);
		    
			bannerLayout.setMinimumHeight(adHeight);
			bannerLayout.setMinimumWidth(adWidth);
			ImageView bannerView = new ImageView(context);
			try {
				if(AppConfig.bannerBitmap != null) {
					bannerView.setImageBitmap(AppConfig.bannerBitmap);
				}
				bannerView.setOnClickListener(new View.OnClickListener(){
				@Override
					public final void onClick(View v) {
						// A click opens "adclickurl" when set; if nothing on the device opens it,
						// the click is ignored.
						if (AppConfig.properties.get("adclickurl") != null) {
							Uri uri = Uri.parse(AppConfig.properties.get("adclickurl"));
					        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
					        try {
					        	context.startActivity(intent2);
					        } catch (ActivityNotFoundException e) {
					        	// nothing on this device opens the address
					        }
						}
					}
	            });
				bannerView.setMinimumHeight(adHeight);
				bannerView.setMinimumWidth(adWidth);
				bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				bannerLayout.addView(bannerView);
	            
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
