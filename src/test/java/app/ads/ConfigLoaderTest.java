/*
 * Checks where AdManager.startLoad takes its config from: the primary address served by a local
 * AdServer, the fallback address when the served folder holds only a backup file, and the built-in
 * config when no server runs. It also checks how ConfigLoader.parseConfig splits entries. Each
 * test clears the shared AppConfig state, runs a load, and waits for the loading thread to end
 * before it reads AppConfig.properties and the bitmaps.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;

import adserver.AdServer;
import app.state.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigLoaderTest {
	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * AppConfig's fields are static and outlive a test in the same JVM, so everything a load fills
	 * is cleared first.
	 */
	@Before
	public void noConfigYet() {
		AppConfig.configText = null;
		AppConfig.properties.clear();
		AppConfig.fullPageView = null;
		AppConfig.fullPageBitmap = null;
		AppConfig.bannerBitmap = null;
	}

	@Test
	public void primaryAddressServesFirst() throws Exception {
		loadServedFrom(new File("stubs/adserver"));
		assertEquals("market://search?q=lion", AppConfig.properties.get("adclickurl"));
	}

	@Test
	public void fallbackAddressServesWhenThePrimaryHasNoConfig() throws Exception {
		// The folder holds only a file named backup, and the test expects the config to come from
		// it rather than from the primary.
		File folder = Files.createTempDirectory("adserver").toFile();
		Files.write(new File(folder, "backup").toPath(),
				"pgma-cmm.cjq20130603.lion.sun]]adclickurl-market://search?q=backup".getBytes());
		loadServedFrom(folder);
		assertEquals("market://search?q=backup", AppConfig.properties.get("adclickurl"));
	}

	@Test
	public void builtInConfigShowsTheBundledImagesWhenNoServerAnswers() throws Exception {
		AppConfig.fullPageView = new ImageView(application);
		// No AdServer is started here, so neither address answers and the built-in config is
		// parsed; 1 is the loadMediaAd value that Seting passes.
		load(1);
		assertEquals(AppConfig.christmasAppUrl, AppConfig.properties.get("adclickurl"));
		assertEquals(0xFF008080, AppConfig.bannerBitmap.getPixel(0, 0));
		// the full-page image, which the settings screen's thread then shows
		assertEquals(0xFF800080, AppConfig.fullPageBitmap.getPixel(0, 0));
	}

	@Test
	public void parseConfigSplitsEntriesAndOverridesTheBannerEntries() {
		// Entries are separated by "]]" and each splits into key and value at a "-". The expected
		// values show the two banner entries replaced by fixed ones, whatever the config gave.
		ConfigLoader.parseConfig(Base64.getEncoder().encodeToString(
				"pgma-some.app]]bannerclass-other.Banner]]bannercode-other".getBytes()));
		assertEquals("some.app", AppConfig.properties.get("pgma"));
		assertEquals("cmm.adviews.ad.GoogleAdwhirlBanner", AppConfig.properties.get("bannerclass"));
		assertEquals(AppConfig.adUnitId, AppConfig.properties.get("bannercode"));
	}

	private void loadServedFrom(File folder) throws Exception {
		AdServer server = new AdServer(folder);
		try {
			load(10);
		} finally {
			// Stopping in finally frees the server even when the load or an assert fails, so the
			// next test can start its own.
			server.stop();
		}
	}

	private void load(int loadMediaAd) throws InterruptedException {
		AdManager manager = new AdManager();
		manager.startLoad(loadMediaAd, application);
		// startLoad fills AppConfig on loadThread, so joining it makes the properties and bitmaps
		// complete before the asserts.
		manager.loadThread.join();
	}
}
