/*
 * Drives a wallpaper engine under Robolectric as the system would: it clears the AppConfig
 * statics, sets up the service, swaps a BitmapSurface into the framework engine's private holder
 * by reflection, runs the surface callbacks, waits for the ad loader thread and makes the engine
 * visible. Tests then advance looper time with run, send gestures with touch, and read the drawing
 * from frame and the number of drawings from the surface.
 */
package cmm.cjq20130603.lion.sun;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.ads.AdManager;
import app.state.AppConfig;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the system's part for the wallpaper: creates the service, takes its engine, gives it a
 * surface that draws into a bitmap, and makes it visible.
 */
final class WallpaperHost {
	final WallpaperService service;
	final WallpaperService.FireflyEngine engine;
	final Bitmap frame;
	final BitmapSurface surface;
	/**
	 * Start time of the last ACTION_DOWN, reused by later moves and ups so they belong to the same
	 * gesture; it is 0 before any down.
	 */
	private long downTime;

	WallpaperHost(int width, int height) throws Exception {
		reset();
		service = Robolectric.setupService(WallpaperService.class);
		engine = (WallpaperService.FireflyEngine) service.onCreateEngine();
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		surface = new BitmapSurface(frame);
		// The holder is swapped before onCreate, so when the engine locks a canvas it reaches the
		// bitmap surface.
		Field holder = android.service.wallpaper.WallpaperService.Engine.class
				.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(engine, surface);
		engine.onCreate(surface);
		engine.onSurfaceCreated(surface);
		engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, width, height);
		// the ad config that the background renderer started to load
		Field loadThread = AdManager.class.getDeclaredField("loadThread");
		loadThread.setAccessible(true);
		((Thread) loadThread.get(AppConfig.adManager)).join();
		engine.onVisibilityChanged(true);
	}

	// static state outlives an engine and a test: start each host from none
	static void reset() {
		AppConfig.adManager = null;
		AppConfig.swipeDetector = null;
		AppConfig.background = null;
		AppConfig.effects = null;
		AppConfig.configText = null;
		AppConfig.properties.clear();
		AppConfig.mode = 0;
		AppConfig.activities.clear();
		AppConfig.fullPageView = null;
		AppConfig.fullPageBitmap = null;
		AppConfig.bannerBitmap = null;
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.settingLabel,
				Context.MODE_PRIVATE);
	}

	void run(long millis) {
		// Runs the main-looper tasks that fall due within millis of paused time; at the 50 ms pace
		// the tests expect, 1000 gives 20 frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN)
			downTime = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		engine.onTouchEvent(event);
		// The event is recycled right after delivery, so the engine must not keep it.
		event.recycle();
	}

	/**
	 * Every lockCanvas counts a frame and returns a new Canvas over the one bitmap; posting does
	 * nothing, so the bitmap keeps the last drawing.
	 */
	static final class BitmapSurface extends BaseSurfaceHolder {
		private final Bitmap bitmap;
		int frames;

		BitmapSurface(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Canvas lockCanvas() {
			frames++;
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
