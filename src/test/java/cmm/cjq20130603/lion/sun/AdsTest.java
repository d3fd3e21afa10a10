/*
 * Drives the settings screen's ads against a local AdServer: the downloaded image banner, the
 * full-page dialog, the close button's path through that dialog, taps when no app opens the
 * address, and a media ad with no class configured. Each test opens Seting with the server up and
 * waits for the media layout to get a child before it checks.
 */
package cmm.cjq20130603.lion.sun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adserver.AdServer;
import app.state.AppConfig;
import cmm.adviews.ad.GoogleMedia;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
	private AdServer server;
	private Seting seting;

	@Before
	public void openSettingsWithTheServerUp() throws Exception {
		server = new AdServer(new File("stubs/adserver"));
		WallpaperHost.reset();
		seting = Robolectric.buildActivity(Seting.class).setup().get();
		LinearLayout media = (LinearLayout) seting.findViewById(R.id.media);
		// The ads arrive through the main looper, which Robolectric runs only when idled; up to
		// 500 rounds of 10 ms, about five seconds, of sleeping and idling let them land.
		for (int i = 0; i < 500 && media.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void bannerFallsBackToTheDownloadedImageBannerThatOpensItsAddress() {
		ImageView banner = (ImageView) ((LinearLayout) seting.findViewById(R.id.media)).getChildAt(0);
		Bitmap image = ((BitmapDrawable) banner.getDrawable()).getBitmap();
		// banner320.jpg: the width suffix for this 320 px screen
		assertEquals(320, image.getWidth());
		// The expected colour is that of banner320.jpg, and assertColor allows for JPEG error.
		assertColor(0x2060C0, image.getPixel(10, 10));

		// A tap starts an activity whose data is the banner's click address from the served
		// config.
		banner.performClick();
		assertEquals("market://search?q=lion",
				shadowOf(seting).getNextStartedActivity().getDataString());
	}

	@Test
	public void fullPageDialogShowsTheDownloadedImageOpensItsAddressAndCloses() {
		// The full-page dialog was shown during setup; Robolectric keeps the latest one shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = AppConfig.fullPageView;
		assertColor(0xC06020, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));

		// One tap both starts the address's activity and dismisses the dialog.
		image.performClick();
		assertEquals("market://search?q=sun",
				shadowOf(seting).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeButtonLeavesThroughTheFullPageAdWhoseCloseButtonFinishesTheScreen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog is dismissed first so the test can see the close button show it again.
		dialog.dismiss();
		View close = seting.findViewById(R.id.close);
		assertEquals(View.VISIBLE, close.getVisibility());

		// Close shows the full-page ad again instead of finishing the screen; the screen finishes
		// only when the dialog's own button, the second child of the image's parent, is tapped.
		close.performClick();
		assertTrue(dialog.isShowing());
		assertFalse(seting.isFinishing());
		ViewGroup layout = (ViewGroup) AppConfig.fullPageView.getParent();
		layout.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(seting.isFinishing());
	}

	@Test
	public void adTapsKeepTheScreenWhenNothingOpensTheirAddress() {
		// checkActivities(true) makes startActivity throw when nothing resolves the intent; after
		// both taps the dialog must still close and the screen stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		((LinearLayout) seting.findViewById(R.id.media)).getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppConfig.fullPageView.performClick();
		assertFalse(dialog.isShowing());
		assertFalse(seting.isFinishing());
	}

	@Test
	public void mediaAdWithoutAMediaClassLoadsNothing() {
		// With no mediaadclass entry, loadMedia must show no new dialog, which the count of shown
		// dialogs before and after idling confirms.
		AppConfig.properties.remove("mediaadclass");
		int shown = ShadowDialog.getShownDialogs().size();
		new GoogleMedia().loadMedia(seting);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	// a JPEG's colour, within its compression's error
	static void assertColor(int rgb, int color) {
		// Each 8-bit channel must be within 15 of the expected one; e.g. blue 0xC0 accepts 0xB1 to
		// 0xCF.
		for (int shift = 0; shift < 24; shift += 8)
			assertTrue(Integer.toHexString(color), Math.abs((rgb >> shift & 0xFF) - (color >> shift & 0xFF)) < 16);
	}
}
