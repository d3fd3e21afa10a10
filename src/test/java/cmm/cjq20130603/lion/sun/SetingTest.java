package cmm.cjq20130603.lion.sun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetingTest {

	@Test
	public void settingChangedOnTheScreenReachesTheRunningEngine() throws Exception {
		WallpaperHost host = new WallpaperHost(720, 1280);
		Seting seting = Robolectric.buildActivity(Seting.class).setup().get();
		PreferenceScreen screen = seting.getPreferenceScreen();
		assertEquals(8, screen.getPreferenceCount());

		((ListPreference) screen.findPreference("speed")).setValue("80");
		host.surface.frames = 0;
		host.run(800);
		assertEquals(10, host.surface.frames);
	}
}
