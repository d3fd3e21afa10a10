/*
 * Checks the background through frames that WallpaperHost draws: the bundled image chosen by
 * orientation, a custom image turned upright by its EXIF tag and dropped when it is off or its
 * file is missing, and flings that slide the background within its range. Colours are read from
 * host.frame at the bottom-right pixel or at chosen points.
 */
package cmm.cjq20130603.lion.sun;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.MotionEvent;

import app.state.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
	/**
	 * The bottom-right colours the bundled portrait and landscape backgrounds show.
	 */
	private static final int PORTRAIT = 0xFF5A3A14, LANDSCAPE = 0xFF143A5A;

	@Test
	public void bundledBackgroundFollowsTheScreensOrientation() throws Exception {
		assertEquals(PORTRAIT, backgroundOf(new WallpaperHost(720, 1280)));
		assertEquals(LANDSCAPE, backgroundOf(new WallpaperHost(1280, 720)));
	}

	@Test
	public void customImageShowsTurnedUprightAndTheBundledOneReturnsWhenItIsOffOrMissing() throws Exception {
		// Fireflies are off so none can land on the sampled pixels.
		WallpaperHost.preferences().edit().putBoolean("ShowFlying", false).commit();
		WallpaperHost host = new WallpaperHost(720, 1280);
		// red left, blue right, taken turned a quarter: upright, red is on top
		Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.RED);
		canvas.clipRect(32, 0, 64, 32);
		canvas.drawColor(Color.BLUE);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
		FileOutputStream out = new FileOutputStream(file);
		image.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// The tag marks the file as turned 90 degrees, so the 64x32 image shows 32 wide and 64
		// tall with its red left half on top.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		WallpaperHost.preferences().edit().putString("custom_url", file.getPath()).commit();
		WallpaperHost.preferences().edit().putBoolean("custom", true).commit();
		host.run(50);
		// Points in the screen's middle column: y 100 lies in the top, red half and y 1200 in the
		// bottom, blue half.
		AdsTest.assertColor(0xFF0000, host.frame.getPixel(360, 100));
		AdsTest.assertColor(0x0000FF, host.frame.getPixel(360, 1200));

		WallpaperHost.preferences().edit().putBoolean("custom", false).commit();
		host.run(50);
		assertEquals(PORTRAIT, backgroundOf(host));

		WallpaperHost.preferences().edit().putBoolean("custom", true).commit();
		// The path names no file, so the bundled background must come back.
		WallpaperHost.preferences().edit().putString("custom_url", file.getPath() + ".gone").commit();
		host.run(50);
		assertEquals(PORTRAIT, backgroundOf(host));
	}

	@Test
	public void flingSlidesTheBackgroundOneWayAndBackWithinItsRange() throws Exception {
		WallpaperHost host = new WallpaperHost(720, 1280);
		// the background is 1.5 screens wide: it slides at most 360 px
		fling(host, 600, 100);
		// 600 to 100 is -500 px; snap clamps it to 720 - floor(720 * 1.5) = -360, already a
		// multiple of 4.
		assertEquals(-360, AppConfig.swipeDetector.offsetX);
		// 5000 ms is 100 frames at the default 50 ms speed, more than the 90 steps of 4 px needed
		// to cover 360.
		host.run(50 * 100);
		assertEquals(-360, AppConfig.backgroundOffset);

		// From -360, +600 gives 240, which snap clamps to 0.
		fling(host, 100, 700);
		assertEquals(0, AppConfig.swipeDetector.offsetX);
		host.run(50 * 100);
		assertEquals(0, AppConfig.backgroundOffset);
	}

	private static void fling(WallpaperHost host, int fromX, int toX) {
		host.touch(MotionEvent.ACTION_DOWN, fromX, 600);
		// Down, two moves and up 10 ms apart make a quick, mostly horizontal gesture that the
		// GestureDetector reports as a fling.
		for (int step = 1; step <= 3; step++) {
			host.run(10);
			host.touch(step < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, fromX + (toX - fromX) * step / 3, 600);
		}
	}

	// the frame's pixel that neither fireflies nor effects cover here
	private static int backgroundOf(WallpaperHost host) {
		host.run(50);
		return host.frame.getPixel(host.frame.getWidth() - 1, host.frame.getHeight() - 1);
	}
}
