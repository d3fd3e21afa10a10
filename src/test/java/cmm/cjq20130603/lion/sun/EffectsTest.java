/*
 * Drives touches into a WallpaperHost, then scans each frame for an effect's colour within a ring
 * about the point where it should show, and collects the names seen. One test expects all eight
 * names; others expect none with the touch setting off or under a config for another package, and
 * that the glow chain and rainbow fade to nothing.
 */
package cmm.cjq20130603.lion.sun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import adserver.AdServer;
import app.effects.EffectManager;
import app.state.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Touch effects, told apart by the colours of their placeholder images in the frames drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {
	private static final int WIDTH = 720, HEIGHT = 1280;
	// a touch at the centre C; a touch-down point A, drag and release point B
	private static final int CX = 360, CY = 640, AX = 200, AY = 300, BX = 520, BY = 1000;

	@Test
	public void touchDownDragAndReleaseDrawEachEffectAboutItsPoint() throws Exception {
		assertEquals(new TreeSet<String>(Arrays.asList("particle", "ring", "flame", "hexagons",
				"glow chain", "hover light", "flare", "rainbow")), effectsDrawn(new WallpaperHost(WIDTH, HEIGHT)));
	}

	@Test
	public void noEffectDrawsWithTouchOff() throws Exception {
		// With touch off, AppConfig.isTouchEnabled reports false and no effect is expected.
		WallpaperHost.preferences().edit().putBoolean("touch", false).commit();
		assertEquals(new TreeSet<String>(), effectsDrawn(new WallpaperHost(WIDTH, HEIGHT)));
	}

	@Test
	public void noEffectDrawsUnderAConfigForAnotherPackage() throws Exception {
		File folder = Files.createTempDirectory("adserver").toFile();
		// A config whose pgma names another package sets AppConfig.mode to -1, so effects must not
		// draw.
		Files.write(new File(folder, "config").toPath(), "pgma-another.package".getBytes());
		AdServer server = new AdServer(folder);
		try {
			assertEquals(new TreeSet<String>(), effectsDrawn(new WallpaperHost(WIDTH, HEIGHT)));
		} finally {
			server.stop();
		}
	}

	@Test
	public void glowChainAndRainbowStayFadedOut() throws Exception {
		WallpaperHost host = new WallpaperHost(WIDTH, HEIGHT);
		host.touch(MotionEvent.ACTION_DOWN, AX, AY);
		host.touch(MotionEvent.ACTION_MOVE, BX, BY);
		host.touch(MotionEvent.ACTION_UP, BX, BY);
		EffectManager effects = AppConfig.effects;
		// alpha falls by 50 a frame from 255, and the rainbow's by 10 from 180
		assertDrawsNothingAfter(6, canvas -> effects.glowEffect.draw(canvas, 400));
		assertDrawsNothingAfter(19, canvas -> effects.rainbowEffect.draw(canvas));
	}

	private static void assertDrawsNothingAfter(int frames, Consumer<Canvas> draw) {
		// The draws before the last go to throwaway canvases only to advance the fade; the final
		// one goes to frame, which must match an all-transparent bitmap.
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < frames; i++)
			draw.accept(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
		draw.accept(new Canvas(frame));
		assertTrue(frame.sameAs(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
	}

	private static Set<String> effectsDrawn(WallpaperHost host) {
		// Fireflies are off so none is taken for an effect's colour.
		WallpaperHost.preferences().edit().putBoolean("ShowFlying", false).commit();
		Set<String> drawn = new TreeSet<String>();
		host.run(100);
		// hexagon copies spread from the touch-down point along a random line, at times too
		// steep to stay on the screen: up to three touches
		for (int touch = 0; touch < 3 && !drawn.contains("hexagons"); touch++) {
			host.touch(MotionEvent.ACTION_DOWN, CX, CY);
			host.touch(MotionEvent.ACTION_UP, CX, CY);
			for (int frame = 0; frame < 30; frame++) {
				host.run(50);
				// Hexagons are looked for 50 to 800 px out from the centre, away from the touch
				// point itself.
				see(drawn, "hexagons", pixels(host), CX, CY, 50, 800, c -> red(c) < 60 && green(c) < 60 && blue(c) > 200);
			}
		}
		host.touch(MotionEvent.ACTION_DOWN, AX, AY);
		host.touch(MotionEvent.ACTION_MOVE, BX, BY);
		for (int frame = 0; frame < 30; frame++) {
			host.run(50);
			int[] pixels = pixels(host);
			// Particle, ring and flame are looked for near the touch-down point A; hover light and
			// flare near the drag point B.
			see(drawn, "particle", pixels, AX, AY, 0, 40, c -> red(c) > 230 && green(c) > 230 && blue(c) < 60);
			see(drawn, "ring", pixels, AX, AY, 0, 80, c -> red(c) < 60 && green(c) > 230 && blue(c) > 230);
			see(drawn, "flame", pixels, AX, AY, 0, 100, c -> red(c) > 230 && green(c) > 40 && green(c) < 100 && blue(c) < 40);
			see(drawn, "hover light", pixels, BX, BY, 0, 90, c -> red(c) > 240 && green(c) > 240 && blue(c) > 240);
			see(drawn, "flare", pixels, BX, BY, 0, 40, c -> red(c) > 240 && green(c) > 150 && green(c) < 225 && Math.abs(green(c) - blue(c)) < 12);
			// The glow chain is sampled at 35% to 70% of the way from A to B; e.g. t = 0.5 gives
			// (360, 650).
			for (float t = 0.35F; t < 0.7F; t += 0.05F)
				see(drawn, "glow chain", pixels, (int) (AX + t * (BX - AX)), (int) (AY + t * (BY - AY)), 0, 30,
						c -> (green(c) > 180 || blue(c) > 180) && red(c) < 60);
		}
		// The finger stays at B for 600 ms; the rainbow is looked for only in the frames after the
		// release.
		host.run(600);
		host.touch(MotionEvent.ACTION_UP, BX, BY);
		for (int frame = 0; frame < 5; frame++) {
			host.run(50);
			see(drawn, "rainbow", pixels(host), BX, BY, 0, 80, c -> red(c) > 150 && green(c) < 60 && blue(c) > 120);
		}
		return drawn;
	}

	private static int[] pixels(WallpaperHost host) {
		int[] pixels = new int[WIDTH * HEIGHT];
		host.frame.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
		return pixels;
	}

	// whether a pixel of that colour lies between inner and outer radius of (x, y)
	private static void see(Set<String> drawn, String effect, int[] pixels, int x, int y, int inner, int outer,
			IntPredicate colour) {
		// Scans the square of side 2 * outer about (x, y), clipped to the frame, for a matching
		// pixel whose squared distance lies between inner² and outer²; the first match records the
		// effect and ends the scan.
		for (int j = Math.max(0, y - outer); j < Math.min(HEIGHT, y + outer); j++)
			for (int i = Math.max(0, x - outer); i < Math.min(WIDTH, x + outer); i++) {
				// Squared distance needs no square root; e.g. 3 px across and 4 down gives 25,
				// inside an outer radius of 5.
				int distance = (i - x) * (i - x) + (j - y) * (j - y);
				if (distance >= inner * inner && distance <= outer * outer && colour.test(pixels[j * WIDTH + i])) {
					drawn.add(effect);
					return;
				}
			}
	}

	/**
	 * Channels of an ARGB int: red in bits 16 to 23, green in 8 to 15, blue in 0 to 7.
	 */
	private static int red(int c) {
		return c >> 16 & 0xFF;
	}

	private static int green(int c) {
		return c >> 8 & 0xFF;
	}

	private static int blue(int c) {
		return c & 0xFF;
	}
}
