/*
 * Checks the wallpaper engine through WallpaperHost in paused looper time: frame pace and pixels
 * while visible, fly spawning and removal under the quantity and ShowFlying preferences, touch
 * sounds, and a one-time market prompt on the thousandth touch. Each host clears the AppConfig
 * statics but leaves the preferences file alone, and private fields are read through field.
 */
package cmm.cjq20130603.lion.sun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;

import app.state.AppConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperServiceTest {

	@Test
	public void drawsTheBackgroundAndFirefliesEverySpeedMillisWhileVisible() throws Exception {
		WallpaperHost host = new WallpaperHost(720, 1280);
		host.run(1000);
		// One frame every 50 ms, so 1000 ms gives 20.
		assertEquals(20, host.surface.frames);
		int[] pixels = new int[720 * 1280];
		host.frame.getPixels(pixels, 0, 720, 0, 0, 720, 1280);
		int background = 0, fireflies = 0;
		for (int pixel : pixels) {
			background += pixel == 0xFF5A3A14 ? 1 : 0;
			fireflies += pixel == 0xFFCCFF66 ? 1 : 0;
		}
		// More than 90% of pixels must hold exactly the first value, and at least one pixel must
		// hold the second.
		assertTrue(background > pixels.length * 9 / 10);
		assertTrue(fireflies > 0);

		host.engine.onVisibilityChanged(false);
		host.run(1000);
		assertEquals(20, host.surface.frames);
	}

	@Test
	public void firefliesSpawnTwoEveryFifthOfQuantityWhileShownAndAreDroppedPastAnEdge() throws Exception {
		WallpaperHost host = new WallpaperHost(100, 160);
		// The list is read once, so the later size checks rely on the engine changing this same
		// list.
		List<?> flies = (List<?>) field(host.service, "flies");
		WallpaperHost.preferences().edit().putString("quantity", "60").commit();
		// With quantity 60 a pair spawns every 12 frames: frame 1 at 50 ms adds 2, frames 2 to 12
		// add none, and frame 13 at 650 ms adds the next 2.
		host.run(50);
		assertEquals(2, flies.size());
		host.run(50 * 11);
		assertEquals(2, flies.size());
		host.run(50);
		assertEquals(4, flies.size());

		WallpaperHost.preferences().edit().putBoolean("ShowFlying", false).commit();
		// With spawning off, 400 frames give the flies time to pass an edge and be dropped.
		host.run(50 * 400);
		assertTrue(flies.size() < 4);
		// the edge check runs before a frame's drawing moves each fly up to 2 px further
		for (Object fly : flies) {
			BaseSprite sprite = (BaseSprite) fly;
			// The bounds allow 100 px past each edge of the 100 by 160 frame, plus 2 px of
			// movement.
			assertTrue(sprite.getPosX() > -102 && sprite.getPosX() <= 202);
			assertTrue(sprite.getPosY() > -102 && sprite.getPosY() <= 262);
		}
	}

	@Test
	public void touchSoundsPlayOnTouchDownAndWhenADragEndsFarAway() throws Exception {
		WallpaperHost host = new WallpaperHost(720, 1280);
		WallpaperHost.preferences().edit().putBoolean("Sound", true).commit();
		ShadowSoundPool sounds = shadowOf((SoundPool) field(AppConfig.touch, "soundPool"));

		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		assertTrue(sounds.wasResourcePlayed(R.raw.leopard));
		// A drag of 50 px each way ends too near for the unlock sound, while one of 500 by 900 px
		// plays it.
		host.touch(MotionEvent.ACTION_UP, 150, 150);
		assertFalse(sounds.wasResourcePlayed(R.raw.unlock));
		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		host.touch(MotionEvent.ACTION_UP, 600, 1000);
		assertTrue(sounds.wasResourcePlayed(R.raw.unlock));

		WallpaperHost.preferences().edit().putBoolean("Sound", false).commit();
		sounds.clearPlayed();
		host.touch(MotionEvent.ACTION_DOWN, 100, 100);
		host.touch(MotionEvent.ACTION_UP, 600, 1000);
		assertFalse(sounds.wasResourcePlayed(R.raw.leopard));
		assertFalse(sounds.wasResourcePlayed(R.raw.unlock));
	}

	@Test
	public void thousandthTouchOpensTheMarketPageOnceWithAToast() throws Exception {
		WallpaperHost.preferences().edit().putBoolean("ShowFlying", false).commit();
		Application application = RuntimeEnvironment.getApplication();
		WallpaperHost host = new WallpaperHost(720, 1280);
		// After 999 touches and a run to let posted work finish, no activity has started; the
		// thousandth touch starts one.
		for (int i = 0; i < 999; i++)
			host.touch(MotionEvent.ACTION_MOVE, 100, 100);
		host.run(50);
		assertNull(shadowOf(application).getNextStartedActivity());
		host.touch(MotionEvent.ACTION_MOVE, 100, 100);
		host.run(50);
		Intent market = shadowOf(application).getNextStartedActivity();
		assertEquals("market://details?id=cmm.cjq20130603.lion.sun", market.getDataString());
		assertEquals(application.getString(R.string.more), ShadowToast.getTextOfLatestToast());

		// the stored flag keeps a later engine from asking again
		host = new WallpaperHost(720, 1280);
		// The preferences file is not cleared by reset, and that is what carries the flag into
		// this host.
		for (int i = 0; i < 1000; i++)
			host.touch(MotionEvent.ACTION_MOVE, 100, 100);
		host.run(50);
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void ratingPromptCountsNoFliesAndLeavesADeviceWithoutAnAppStoreRunning() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		WallpaperHost host = new WallpaperHost(100, 160);
		// two flies every frame, and no touch
		WallpaperHost.preferences().edit().putString("quantity", "5").commit();
		// A thousand frames of spawning start no activity, so flies do not count toward the
		// prompt.
		host.run(50 * 1000);
		assertNull(shadowOf(application).getNextStartedActivity());

		// From here, starting an activity that nothing resolves throws, as it would on a device
		// with no app store.
		shadowOf(application).checkActivities(true);
		for (int i = 0; i < 1000; i++)
			host.touch(MotionEvent.ACTION_MOVE, 50, 50);
		host.surface.frames = 0;
		host.run(100);
		// The engine keeps drawing after the failed start: 100 ms gives 2 frames.
		assertEquals(2, host.surface.frames);
	}

	/**
	 * Only fields declared on the owner's own class are found, not inherited ones.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
