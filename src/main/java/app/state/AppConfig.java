package app.state;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.ads.AdManager;
import app.effects.EffectManager;
import app.effects.WallpaperSounds;

import cmm.cjq20130603.lion.sun.BackgroundRenderer;
import cmm.cjq20130603.lion.sun.SwipeDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The runtime parts that the wallpaper engine, its renderers and the ad code share, the ad state,
 * and the constants they read.
 */
public final class AppConfig {
	// the preferences file that the engine and the settings screen share
	public static final String settingLabel = "lion_settings";
	// the background's width over the screen's; above 1 so that a swipe can slide it
	public static final float snapFactor = 1.5F;

	/**
	 * parseConfig puts this in place of any served "bannercode" entry, as ConfigLoaderTest checks.
	 */
	public static final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
	// promoted apps whose images are bundled (R.drawable.fullpage and R.drawable.b640)
	public static final String meteorAppUrl = "market://search?q=meteor";
	public static final String christmasAppUrl = "market://search?q=christmas";
	// config addresses, base-64 as ConfigLoader decodes them: first the primary, then the fallback
	public static final String primaryUrl = "aHR0cDovLzEyNy4wLjAuMTo4MDg5L2NvbmZpZw==";
	public static final String fallbackUrl = "aHR0cDovLzEyNy4wLjAuMTo4MDg5L2JhY2t1cA==";
	// the built-in config, used when neither address answers
	public static final String adListData = "cGdtYS1jbW0uY2pxMjAxMzA2MDMubGlvbi5zdW5dXW1lZGlhYWRjbGFzcy1jbW0uYWR2aWV3cy5hZC5Hb29nbGVNZWRpYV1dYWRwaWN1cmwtYjY0MF1dYWRjbGlja3VybC1tYXJrZXQ6Ly9zZWFyY2g/cT1jaHJpc3RtYXNdXWZ1bGxhZHBpY3VybC1mdWxscGFnZV1dZnVsbGFkY2xpY2t1cmwtbWFya2V0Oi8vc2VhcmNoP3E9bWV0ZW9y";

	/**
	 * Static, so every engine, renderer and settings screen in the process shares these same
	 * instances.
	 */
	public static AdManager adManager;
	public static SwipeDetector swipeDetector;
	public static BackgroundRenderer background;
	public static EffectManager effects;
	public static WallpaperSounds touch;
	// the background's current slide, which follows swipeDetector.offsetX
	public static int backgroundOffset;
	// the screen's width and height
	public static int screenWidth;
	public static int screenHeight;
	public static float minDistance;
	public static float maxDistance;
	// 0 while effects may draw; -1 when the config is for another package
	public static int mode = 0;

	/**
	 * The parsed config's entries by name, such as "pgma" and "adclickurl". Tests clear it, since
	 * it outlives each run.
	 */
	public static final HashMap<String, String> properties = new HashMap<String, String>();
	/**
	 * Seting replaces this with a new view on each create, so it belongs to the latest screen.
	 */
	public static ImageView fullPageView;
	public static Bitmap fullPageBitmap;
	public static Bitmap bannerBitmap;
	/**
	 * Seting adds itself here on each create.
	 */
	public static final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * ConfigLoaderTest resets this to null to mean that no config has been loaded yet.
	 */
	public static String configText;
	public static String appTitle;
	public static String shareText;

	private AppConfig() {
	}

	// the "touch" setting: touch effects are drawn
	public static boolean isTouchEnabled() {
		// This reads AppState's package-private field, so it reflects the last setTouchEnabled
		// call.
		return AppState.touchEnabled;
	}

	// the "Sound" setting: touch sounds are played
	public static boolean isSoundEnabled() {
		return AppState.soundEnabled;
	}
}
