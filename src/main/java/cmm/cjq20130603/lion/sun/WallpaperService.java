/*
 * Runs a live wallpaper whose engine redraws on a Handler loop: drawTask updates the fly sprites,
 * clears the surface, draws the shared background and effects renderers kept in AppConfig, draws
 * the flies, and posts itself again after the AppState speed delay while visible. Preferences are
 * copied into AppState when an engine is built and again on each change. onSurfaceChanged builds
 * the renderers, the scaled fly bitmap and the touch baseline only when the screen orientation
 * differs from the stored screen_model value. Touch events record positions in AppConfig.touch and
 * are then passed to the swipe detector. The fly list and preferences are service fields, and each
 * new engine replaces them.
 */
package cmm.cjq20130603.lion.sun;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.effects.EffectManager;
import app.effects.WallpaperSounds;

import app.state.AppConfig;
import app.state.AppState;

import cmm.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class WallpaperService extends
		android.service.wallpaper.WallpaperService {
	/**
	 * Last horizontal pixel offset reported by the launcher through onOffsetsChanged.
	 */
	private int pageOffset = 0;
	/**
	 * Counts touch events toward the one-time rating prompt in drawTask.
	 */
	private int touchCount = 0;
	private int countA = 1;
	private int countB = 1;
	private final Random random = new Random();
	private final Handler handler = new Handler();
	private Matrix matrix = new Matrix();
	private float scaleX = 1.0F;
	private float scaleY = 1.0F;

	@Override
	public Engine onCreateEngine() {
		return new FireflyEngine();
	}

	public final class FireflyEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Spawning and culling run before drawing, so each frame draws the updated list.
		 */
		final Runnable drawTask = new Runnable() {
			public final void run() {
				updateFlies();

				SurfaceHolder holder = getSurfaceHolder();
				Canvas canvas = null;
				try {
					// after enough touches, open the market page once to ask for a rating
					if (touchCount >= 1000) {
						// Setting the counter far below zero keeps this branch from running again
						// in this engine until 100999 more touches.
						touchCount = -99999;
						// The rateing flag is written before the launch, so even when no store app
						// is found the prompt is not tried again.
						if (PreferenceHelper.readInt("rateing", 0, preferences) != 1) {
							Context context = WallpaperService.this
									.getApplicationContext();
							PreferenceHelper.saveInt("rateing", 1, preferences);
							Uri uri = Uri.parse("market://details?id="
									+ context.getPackageName());
							Intent intent = new Intent("android.intent.action.VIEW", uri);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								context.startActivity(intent);
								Toast.makeText(context, context.getResources().getString(R.string.more), Toast.LENGTH_LONG)
										.show();
							} catch (ActivityNotFoundException e) {
								// no app store on this device to rate in
							}
						}
					}
					// lockCanvas can return null when the surface is not ready, and the whole
					// frame is then skipped.
					synchronized (holder) {
						canvas = holder.lockCanvas();
						if (canvas != null) {
							// The paint carries a CLEAR transfer mode, so this wipes the previous
							// frame to transparent before the layers are drawn.
							canvas.drawPaint(paint);
							// both are dropped when the swipe detector reports invalid
							if (AppConfig.background != null)
								AppConfig.background.draw(canvas);
							if (AppConfig.effects != null)
								AppConfig.effects.draw(canvas);

							drawFlies(canvas);
						}
					}
				} finally {
					// Unlocking posts the frame; errors from a surface that is already gone are
					// ignored.
					if (canvas != null)
						try {
							holder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
						}
				}
				// Removing first leaves at most one pending run, even when onVisibilityChanged has
				// also posted one.
				handler.removeCallbacks(drawTask);
				if (visible)
					handler.postDelayed(drawTask, AppState.getSpeed());
			}
		};

		/**
		 * Loads every preference into AppState with the same defaults onSharedPreferenceChanged
		 * uses; the numeric values are stored as strings and parsed, so a non-numeric string
		 * throws NumberFormatException.
		 */
		public FireflyEngine() {
			paint = new Paint();
			paint.setStrokeWidth(4.0F);
			paint.setTextSize(16.0F);
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
			flies = new ArrayList<BaseSprite>();
			prefHelper = new PreferenceHelper();
			preferences = WallpaperService.this.getSharedPreferences(
					AppConfig.settingLabel, Context.MODE_PRIVATE);
			preferences.registerOnSharedPreferenceChangeListener(this);
			AppState.setQuantity(Integer.parseInt(preferences.getString("quantity", "30")));
			AppState.setSpeed(Integer.parseInt(preferences.getString("speed", "50")));
			AppState.setTouchEnabled(preferences.getBoolean("touch", true));
			AppState.setRating(preferences.getInt("rateing", 0));
			AppState.setShowFlying(preferences.getBoolean("ShowFlying", true));
			AppState.setBackgroundOrder(Integer.parseInt(preferences.getString("bacground_order", "0")));
			AppState.setFlySize(Float.valueOf(preferences.getString("flysize", "1")).floatValue());
			AppState.setSoundEnabled(preferences.getBoolean("Sound", false));
			AppState.setCustomEnabled(preferences.getBoolean("custom", false));
			AppState.setCustomUrl(preferences.getString("custom_url", "-"));

			// drawTask uses this paint only to wipe the canvas, so the text settings above do not
			// show.
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.CLEAR));
			// the sounds of an earlier engine are replaced, and nothing plays them again
			if (AppConfig.touch != null)
				AppConfig.touch.release();
			AppConfig.touch = new WallpaperSounds(
					WallpaperService.this);
			// Configuration orientation values are small constants, so storing 99 makes the next
			// onSurfaceChanged treat the orientation as new and rebuild everything.
			PreferenceHelper.saveInt("screen_model", 99, preferences);
		}

		public final void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the engine receives no onTouchEvent calls.
			setTouchEventsEnabled(true);
		}

		/**
		 * Each key updates only its own AppState value; the rateing and screen_model values this
		 * class writes itself also arrive here and match no branch.
		 */
		public final void onSharedPreferenceChanged(
				SharedPreferences preferences, String key) {
			if (key != null) {
				if (key.equals("quantity")) {
					AppState.setQuantity(Integer.parseInt(preferences.getString("quantity", "30")));
				} else if (key.equals("speed")) {
					AppState.setSpeed(Integer.parseInt(preferences.getString("speed", "50")));
				} else if (key.equals("touch")) {
					AppState.setTouchEnabled(preferences.getBoolean("touch", true));
				} else if (key.equals("ShowFlying")) {
					AppState.setShowFlying(preferences.getBoolean("ShowFlying", true));
				} else if (key.equals("bacground_order")) {
					AppState.setBackgroundOrder(Integer.parseInt(preferences.getString("bacground_order", "0")));
				} else if (key.equals("flysize")) {
					AppState.setFlySize(Float.valueOf(preferences.getString("flysize", "1")).floatValue());
				} else if (key.equals("Sound")) {
					AppState.setSoundEnabled(preferences.getBoolean("Sound", false));
				} else if (key.equals("custom")) {
					AppState.setCustomEnabled(preferences.getBoolean("custom", false));
				} else if (key.equals("custom_url")) {
					AppState.setCustomUrl(preferences.getString("custom_url", "-"));
				}
				// a newly chosen custom background shows without restarting the wallpaper
				if ((key.equals("custom") || key.equals("custom_url"))
						&& AppConfig.background != null)
					AppConfig.background.refresh();
			}
		}

		Bitmap scaledBitmap;
		boolean visible;
		long lastTimeMillis = 0L;
		int frames = 0;
		Paint paint = new Paint();

		/**
		 * Showing the wallpaper starts the draw loop after one speed delay; hiding it cancels the
		 * pending run.
		 */
		public final void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible)
				handler.postDelayed(drawTask, AppState.getSpeed());
			else
				handler.removeCallbacks(drawTask);
		}

		public final void onSurfaceChanged(SurfaceHolder surfaceHolder,
				int format, int width, int height) {
			// Zero-size surfaces are only passed on to the superclass.
			if (width > 0 && height > 0) {
				Log.v("kafei", "onSurfaceChanged");
				int model = WallpaperService.this.getApplicationContext()
						.getResources().getConfiguration().orientation;
				// A surface change that keeps the orientation does nothing here, so the renderers
				// and fly list survive it.
				if (model != PreferenceHelper.readInt("screen_model", 99,
						preferences)) {
					PreferenceHelper.saveInt("screen_model", model, preferences);
					AppConfig.screenWidth = width;
					AppConfig.screenHeight = height;

					// The swipe detector, background and effects are created once and shared
					// through AppConfig; an existing background is only refitted to the new screen
					// size.
					if (AppConfig.swipeDetector == null) {
						AppConfig.swipeDetector = new SwipeDetector(
								0, WallpaperService.this);
					}
					if (AppConfig.background == null) {
						AppConfig.background = new BackgroundRenderer(
								WallpaperService.this.getApplicationContext());
					} else {
						AppConfig.background.fitBitmap(AppConfig.background
								.getBitmap());
					}
					if (AppConfig.effects == null) {
						AppConfig.effects = new EffectManager(
								WallpaperService.this.getApplicationContext(),
								AppConfig.screenWidth,
								AppConfig.screenHeight);
					}
					// If the swipe detector reports invalid, the shared renderers and fly bitmap
					// are dropped, and drawTask draws neither renderer.
					if (AppConfig.swipeDetector.isInvalid()) {
						AppConfig.background = null;
						AppConfig.effects = null;
						flyBitmap = null;
					} else
						flyBitmap = PreferenceHelper.loadBitmap(
								WallpaperService.this.getApplicationContext(),
								R.drawable.firfly);

					Matrix scaleMatrix = new Matrix();
					// Fly size follows the shorter screen side against a 640 px reference, times
					// the flysize preference; on a 720x1280 screen with flysize 1 the fly bitmap
					// is scaled by 720 / 640 = 1.125. A flysize change takes effect only at the
					// next orientation change, because the bitmap is scaled only here.
					float scale = (float) ((AppConfig.screenWidth < AppConfig.screenHeight ? AppConfig.screenWidth
							: AppConfig.screenHeight) / 640.0F * 1.0);
					scaleMatrix.postScale(scale * AppState.getFlySize(), scale
							* AppState.getFlySize());
					// Without a fly bitmap, scaledBitmap keeps its earlier value, which may be
					// null, and updateFlies spawns nothing while it is null.
					if (flyBitmap != null) {
						scaledBitmap = Bitmap.createBitmap(flyBitmap, 0, 0,
								flyBitmap.getWidth(), flyBitmap.getHeight(),
								scaleMatrix, true);
					}
					// The swipe target and the background slide both return to zero, as in
					// BackgroundRenderer.refresh.
					AppConfig.swipeDetector.offsetX = ((int) (width * AppConfig.snapFactor) * 0);
					AppConfig.backgroundOffset = 0;
					AppConfig.swipeDetector.snap();
					AppConfig.swipeDetector.snap();
					AppConfig.swipeDetector.snap();
					// Starting at 188 lets the first updateFlies call spawn at once for any
					// quantity up to 949, since 949 / 5 is 189.
					spawnCounter = 188;

					// The touch record is seeded with a centred move at the current time, 2 being
					// MotionEvent.ACTION_MOVE, so reads made before any real touch see a finger at
					// the centre.
					AppConfig.touch.setDownTime(System
							.currentTimeMillis());
					AppConfig.touch.setMoveTime(System.currentTimeMillis());
					AppConfig.touch.setUpTime(System
							.currentTimeMillis());
					AppConfig.touch.setDownX(width / 2);
					AppConfig.touch.setDownY(height / 2);
					AppConfig.touch.setMoveX(width / 2);
					AppConfig.touch.setMoveY(height / 2);
					AppConfig.touch.setUpX(width / 2);
					AppConfig.touch.setUpY(height / 2);
					AppConfig.touch.setAction(2);
					// The distance limits scale with width: on a 720 px screen they are 360.72 and
					// 57.6.
					AppConfig.maxDistance = ((float) ((float) width * 0.501));
					AppConfig.minDistance = ((float) ((float) width * 0.08));
				}
			}
			super.onSurfaceChanged(surfaceHolder, format, width, height);
		}

		public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
		}

		public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
			super.onSurfaceDestroyed(surfaceHolder);
			visible = false;
			handler.removeCallbacks(drawTask);
		}

		public final void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawTask);
			preferences.unregisterOnSharedPreferenceChangeListener(this);
		}

		public final void onTouchEvent(MotionEvent event) {
			// Every event, moves included, counts toward the rating prompt.
			touchCount++;
			float x = event.getX();
			float y = event.getY();
			AppConfig.touch.setAction(event.getAction());
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AppConfig.touch.setDownX((int) x);
				AppConfig.touch.setDownY((int) y);
				AppConfig.touch.setDownTime(System.currentTimeMillis());
				// A down also sets the move point and time to itself, so movement is measured from
				// where the finger landed.
				AppConfig.touch.playLeopard();
				AppConfig.touch.setMoveX((int) x);
				AppConfig.touch.setMoveY((int) y);
				AppConfig.touch.setMoveTime(System.currentTimeMillis());
				// effects can be null after an invalid swipe detector cleared it.
				if (AppConfig.effects != null) {
					AppConfig.effects.hexagonEffect.randomizeStart();
					AppConfig.effects.glowEffect.computeScales();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				break;

			case MotionEvent.ACTION_MOVE:
				AppConfig.touch.setMoveX((int) x);
				AppConfig.touch.setMoveY((int) y);
				AppConfig.touch.setMoveTime(System.currentTimeMillis());
				break;
			case MotionEvent.ACTION_UP:
				AppConfig.touch.setUpX((int) x);
				AppConfig.touch.setUpY((int) y);
				AppConfig.touch.setUpTime(System.currentTimeMillis());
				break;
			default:
				break;
			}
			// This needs the swipe detector that onSurfaceChanged creates.
			AppConfig.swipeDetector.detector.onTouchEvent(event);
		}

		public final void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			pageOffset = xPixelOffset;
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		/**
		 * Spawning and removal happen earlier in the same drawTask run, so the list does not
		 * change while this loop draws.
		 */
		private void drawFlies(Canvas canvas) {
			Iterator<BaseSprite> iterator = flies.iterator();
			while (iterator.hasNext()) {
				BaseSprite fly = (BaseSprite) iterator
						.next();
				fly.draw(canvas);
			}
		}

		protected final void updateFlies() {
			// Two flies spawn each time the counter reaches quantity / 5, so with the default 30 a
			// pair appears every 6 frames, and a quantity below 5 spawns a pair every frame.
			spawnCounter += 1;
			Iterator iterator;
			if (AppState.isShowFlying())
				if (spawnCounter >= AppState.getQuantity() / 5 && scaledBitmap != null) {

					BaseSprite fly = createFly(scaledBitmap);
					flies.add(fly);
					fly = createFly(scaledBitmap);
					flies.add(fly);

					spawnCounter = 0;
				}

			// drop flies that have left the visible area
			iterator = flies.iterator();
			while (iterator.hasNext()) {
				BaseSprite fly = (BaseSprite) iterator
						.next();
				// Flies are removed once they pass 100 px beyond any edge; the horizontal bounds
				// shift by the current background slide offset in backgroundOffset.
				if (fly.getPosY() > 100 + AppConfig.screenHeight
						|| fly.getPosY() <= -100.0F) {
					iterator.remove();
				} else if (fly.getPosX() > 100
						+ AppConfig.screenWidth - AppConfig.backgroundOffset
						|| fly.getPosX() <= -100
								+ AppConfig.backgroundOffset) {
					// With screenWidth 720 and backgroundOffset 40, a fly stays only while -60 < x
					// <= 780.
					iterator.remove();
				}
			}
		}

		/**
		 * Each fly gets its own LeafSprite over the shared scaled bitmap, laid out for the current
		 * screen size.
		 */
		private LeafSprite createFly(Bitmap bitmap) {
			LeafSprite fly = new LeafSprite(bitmap);
			fly.layout(AppConfig.screenWidth,
					AppConfig.screenHeight);
			return fly;
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The decoded firfly drawable before scaling; set to null when the swipe detector reports
	 * invalid.
	 */
	private Bitmap flyBitmap;
	private int spawnCounter;
	private PreferenceHelper prefHelper;
	/**
	 * Created anew by each engine constructor; drawTask both fills it and reads it.
	 */
	private List<BaseSprite> flies;
	/**
	 * The settings store named by AppConfig.settingLabel; the engine listens to it until
	 * onDestroy.
	 */
	private SharedPreferences preferences;
}
