/*
 * Drives ad display: startLoad fetches the config and downloads images on a background thread,
 * then sends the handler a message whose what value is the loadMediaAd argument. For 1, the
 * handler puts the full-page image into its view and calls showMediaAd, showBanner and
 * showBannerFallback. Ad classes are named under "bannerclass" and "mediaadclass" in the shared
 * AppConfig.properties map; each is created by reflection on first use and then reused. setViews
 * must run before the handler gets what 1, because the show methods pass the stored context and
 * layouts to the ad objects.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cmm.adviews.ad.BannerAd;
import cmm.adviews.ad.MediaAd;
import cmm.cjq20130603.lion.sun.R;
import cmm.prefs.PreferenceHelper;
import app.state.AppConfig;

public final class AdManager extends ConfigLoader {

	final int bannerWidth = 320, bannerHeight = 52;
	/**
	 * Passed to ImageUtils.appendSizeSuffix to pick the banner image variant; if never assigned it
	 * stays 0, which picks the "320.jpg" variant.
	 */
	public int screenWidth;
	protected Context appContext;
	protected BannerAd banner;
	public MediaAd mediaAd;
	/**
	 * Must be assigned before a what-1 message arrives whenever AppConfig.shareText is non-null,
	 * because the handler then makes it visible.
	 */
	public Button closeButton;
	LinearLayout mediaLayout, bannerLayout;
	Thread loadThread;
	
	/**
	 * Loads the class without running its static initializer, rejects it with
	 * ClassNotFoundException unless it is a subtype of type, so callers handle a wrong type like a
	 * missing class, then builds it with its accessible no-argument constructor.
	 */
	private static <T> T newAdInstance(String className, Class<T> type)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Class<?> cls = Class.forName(className, false, AdManager.class.getClassLoader());
		if(!type.isAssignableFrom(cls)) {
			throw new ClassNotFoundException(className);
		}
		return type.cast(cls.newInstance());
	}
	
	public final void setViews(Context con, LinearLayout ba, LinearLayout ma) {
		appContext = con;
		bannerLayout = ba;
		mediaLayout = ma;
	}
	
	/**
	 * Does nothing when no banner class is configured. The first successful call caches the
	 * banner, so a class name changed in the map later is ignored; a reflection failure is only
	 * printed and leaves banner null, so the next call tries again.
	 */
	public final void showBanner() {
		if(AppConfig .properties.get("bannerclass") != null) {
			try {
				if(banner == null) {
					banner = newAdInstance(AppConfig .properties.get("bannerclass"), BannerAd.class);
				}
				banner.showBanner (appContext, bannerLayout);
			}  catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shares the cached banner with showBanner but gives it mediaLayout instead of bannerLayout,
	 * so the image fallback is placed in the media area.
	 */
	public final void showBannerFallback() {
		if(AppConfig .properties.get("bannerclass") != null) {
			try {
				if(AppConfig .properties.get("bannerclass") != null) {
					if(banner == null) {
						banner = newAdInstance(AppConfig .properties.get("bannerclass"), BannerAd.class);
					}
					banner.showBannerFallback (appContext, mediaLayout);
				}
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same create-once pattern as showBanner, for the media ad; loadMedia receives the context
	 * stored by setViews.
	 */
	public final void showMediaAd() {
		if(AppConfig .properties.get("mediaadclass") != null) {
			try {
				if(AppConfig .properties.get("mediaadclass") != null) {
					if(mediaAd == null) {
						mediaAd = newAdInstance(AppConfig .properties.get("mediaadclass"), MediaAd.class);
					}
					mediaAd.loadMedia(appContext);
				}
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The appContext parameter hides the field, so the thread uses this argument, not the context
	 * given to setViews. loadMediaAd 1 loads the images and triggers the full UI update, 2 only
	 * redraws the full-page view, and any other value sends a message the handler ignores.
	 */
	public final void startLoad(final int loadMediaAd, Context appContext) {
		final Context context = appContext;
		loadThread = new Thread(new Runnable(){
			@Override
			public final void run() {
				Message msg = new Message();
				// Once a config URL has been resolved, a later call returns from run before
				// sending any message, so the handler does no UI work for that call.
				try {
					// config URL already resolved
					if(configUrl != null) {
						// nothing more to do
						return;
					}
					loadConfig(context);
				} catch(Exception e) {
					// Any exception from loadConfig ends up here; the built-in data is parsed
					// instead, and the title and share text are taken from it the same way
					// loadConfig does.
					e.printStackTrace();
					// fall back to the built-in config
					AppConfig.configText = AppConfig.adListData;
					parseConfig(AppConfig.configText);
					
					// change title and note from defaults
					if(AppConfig .properties.get("marketdeveloper") != null)
						AppConfig.appTitle = AppConfig .properties.get("marketdeveloper");
					if(AppConfig .properties.get("feepg") != null)
						AppConfig.shareText = AppConfig .properties.get("feepg");
						
				}
				// Downloads the full-page image only when none is cached, images were requested,
				// and a view exists to show it.
				if(AppConfig.fullPageBitmap == null &&
						loadMediaAd == 1 && 
						AppConfig.fullPageView != null) {
					loadFullPage (context);
				}
				
				// Images are fetched on this thread so the handler only assigns ready bitmaps to
				// views.
				if(AppConfig.bannerBitmap == null && loadMediaAd == 1) {
					loadAdPage(context);
				}
				
				msg.what = loadMediaAd;

				// notify the UI thread
				handler.sendMessage(msg);
			}
		});
		loadThread.start();
	}
	
	public final boolean loadFullPage(Context context) {
		try {
			boolean isSpecialLoaded = false;
			if(AppConfig .properties.get("fulladclickurl") != null && 
					AppConfig .properties.get("fulladclickurl").equals(AppConfig.meteorAppUrl)) {
				// use the bundled image
				if(AppConfig.fullPageView != null) {
					AppConfig.fullPageBitmap = PreferenceHelper.loadBitmap(context, R.drawable.fullpage);
				}
				isSpecialLoaded = true;
			}
			
			if(isSpecialLoaded) {
				return true;
			} else {
				if(AppConfig .properties.get("fulladpicurl") != null) {
					AppConfig.fullPageBitmap = ImageUtils.downloadBitmap(AppConfig .properties.get("fulladpicurl"));
				}
			}
		}
		catch(Exception e) {
			if(AppConfig .properties.get("fullbakadpicurl") != null) {
				try {
					AppConfig.fullPageBitmap = ImageUtils.downloadBitmap(AppConfig .properties.get("fullbakadpicurl").replace("##", "-"));
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
			}
		}
		return true;
	
	}
	
	public final boolean loadAdPage(Context context) {
		try {
			boolean isSpecialLoaded = false;
			if(AppConfig .properties.get("adclickurl") != null && 
					AppConfig .properties.get("adclickurl").equals(AppConfig.christmasAppUrl)) {
				// use the bundled image
				AppConfig.bannerBitmap = PreferenceHelper.loadBitmap(context, R.drawable.b640);
				isSpecialLoaded = true;
			}
			
			if(isSpecialLoaded) {
				return true;
			} else {
				// load ad image
				if(AppConfig .properties.get("adpicurl") != null) {
					AppConfig.bannerBitmap = ImageUtils.downloadBitmap(ImageUtils.appendSizeSuffix(AppConfig .properties.get("adpicurl"), screenWidth));
				}
			}
		}
		catch(Exception e) {
			if(AppConfig .properties.get("bakadpicurl") != null) {
				try {
					AppConfig.bannerBitmap = ImageUtils.downloadBitmap(ImageUtils.appendSizeSuffix(AppConfig .properties.get("bakadpicurl").replace("##", "-"), screenWidth));
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs AdManager, so
	 * messages from the load thread are handled there, where views may be changed.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if(message.what == 1) {
				// the load thread only loads the full-page image; views change on this thread
				if(AppConfig.fullPageBitmap != null && AppConfig.fullPageView != null) {
					AppConfig.fullPageView.setImageBitmap(AppConfig.fullPageBitmap);
				}
				// The media ad is started first, then the banner goes into bannerLayout and the
				// image fallback into mediaLayout.
				showMediaAd();
				showBanner();
				showBannerFallback();
				if(AppConfig.shareText != null) {
					closeButton.setVisibility(View.VISIBLE);
				}
			} else if(message.what == 2) {
				if(AppConfig.fullPageView != null) {
					AppConfig.fullPageView.invalidate();
				}
			}
		};
	};
}
