/*
 * Checks ImageUtils against a local AdServer: how appendSizeSuffix picks an image by screen width,
 * and that downloadBitmap throws, rather than returning, for a missing file or a body that is not
 * an image.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import adserver.AdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

	@Test
	public void sizeSuffixByScreenWidthOnlyForLiveWallpaperAddressesWithoutAnImageEnding() {
		// Widths up to 350 get 320.jpg, 351 to 510 get 480.jpg, and 511 up get 640.jpg; e.g. 350
		// gives banner320.jpg and 511 gives banner640.jpg. An address already ending in .png or
		// .jpg, or without livewallpaper in it, comes back unchanged.
		String banner = "http://127.0.0.1/livewallpaper/banner";
		assertEquals(banner + "320.jpg", ImageUtils.appendSizeSuffix(banner, 350));
		assertEquals(banner + "480.jpg", ImageUtils.appendSizeSuffix(banner, 351));
		assertEquals(banner + "480.jpg", ImageUtils.appendSizeSuffix(banner, 510));
		assertEquals(banner + "640.jpg", ImageUtils.appendSizeSuffix(banner, 511));
		assertEquals(banner + ".png", ImageUtils.appendSizeSuffix(banner + ".png", 320));
		assertEquals(banner + "1.jpg", ImageUtils.appendSizeSuffix(banner + "1.jpg", 320));
		assertEquals("http://127.0.0.1/banner", ImageUtils.appendSizeSuffix("http://127.0.0.1/banner", 320));
	}

	@Test
	public void downloadBitmapThrowsOnAMissingFileAndOnABodyThatIsNoImage() throws Exception {
		AdServer server = new AdServer(new File("stubs/adserver"));
		try {
			// /config exists but holds text, so it tests a body that does not decode as an image.
			for (String path : new String[] { "/missing.jpg", "/config" }) {
				try {
					ImageUtils.downloadBitmap("http://127.0.0.1:" + AdServer.PORT + path);
					fail(path);
				} catch (Exception expected) {
				}
			}
			// A real image loads, which shows that the failures above come from the content and
			// not the server.
			assertEquals(320, ImageUtils.downloadBitmap("http://127.0.0.1:" + AdServer.PORT + "/full.jpg").getWidth());
		} finally {
			server.stop();
		}
	}
}
