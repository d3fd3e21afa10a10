/*
 * Checks that a setting changed on the settings screen reaches a running engine, and that tapping
 * the home-screen widget opens that screen, also after the widget's static views were dropped and
 * rebuilt by a broadcast.
 */
package cmm.cjq20130603.lion.sun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetingTest {

	@Test
	public void settingChangedOnTheScreenReachesTheRunningEngine() throws Exception {
		WallpaperHost host = new WallpaperHost(720, 1280);
		Seting seting = Robolectric.buildActivity(Seting.class).setup().get();
		PreferenceScreen screen = seting.getPreferenceScreen();
		// Eight preferences are expected from R.xml.settings.
		assertEquals(8, screen.getPreferenceCount());

		((ListPreference) screen.findPreference("speed")).setValue("80");
		// Speed is the milliseconds between frames; at 80, 800 ms draws 10 frames, where the
		// default 50 would draw 16. The count starts here so earlier frames aren't included.
		host.surface.frames = 0;
		host.run(800);
		assertEquals(10, host.surface.frames);
	}

	@Test
	public void widgetTapOpensTheSettingsScreen() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(application));
		int widgetId = widgets.createWidget(Widget_DemoActivity.class, R.layout.xwidget);

		widgets.getViewFor(widgetId).findViewById(R.id.imgView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(application).getNextStartedActivity();
		assertEquals(new ComponentName(application, Seting.class), started.getComponent());

		// a broadcast after the process restarted rebuilds the views, which keep their click
		// when the home screen next inflates them
		Field views = Widget_DemoActivity.class.getDeclaredField("views");
		// Clearing the static field by reflection leaves the broadcast no views to reuse, so it
		// must build them anew.
		views.setAccessible(true);
		views.set(null, null);
		application.sendBroadcast(new Intent("cmm.cjq20130603.lion.sun.action.widget.click"));
		shadowOf(Looper.getMainLooper()).idle();
		// Inflates the widget again from its latest views, as the home screen would.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
		// Drops the earlier started intent so the next check sees only this tap's.
		shadowOf(application).clearNextStartedActivities();
		widgets.getViewFor(widgetId).findViewById(R.id.imgView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started = shadowOf(application).getNextStartedActivity();
		assertEquals(new ComponentName(application, Seting.class), started.getComponent());
	}
}
