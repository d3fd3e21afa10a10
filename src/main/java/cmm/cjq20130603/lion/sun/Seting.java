package cmm.cjq20130603.lion.sun;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.AdManager;
import app.state.AppConfig;

import cmm.adviews.ad.FullPageDialog;

/**
 * The settings screen: edits the settings file that the wallpaper engine reads, and shows the ads.
 */
public class Seting extends PreferenceActivity {
	private AdManager adManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting);
		// This must come before addPreferencesFromResource, so the inflated preferences bind to
		// the file the engine reads and not to the default one.
		getPreferenceManager().setSharedPreferencesName(AppConfig.settingLabel);
		addPreferencesFromResource(R.xml.settings);

		// leaving: the full-page ad first, whose dismissal finishes this screen
		Button closeButton = (Button) findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the config gave no media ad, only the ad state is cleared.
				if (adManager.mediaAd != null)
					adManager.mediaAd.loadMediaWithFallback();
				else
					FullPageDialog.clearAdState();
			}
		});

		// The full-page dialog shows this view, reaching it through AppConfig.
		AppConfig.fullPageView = new ImageView(this);
		AppConfig.activities.add(this);
		// the wallpaper's AdManager has already taken the config, so this screen starts its own
		adManager = new AdManager();
		adManager.screenWidth = getResources().getDisplayMetrics().widthPixels;
		adManager.setViews(this, (LinearLayout) findViewById(R.id.banner),
				(LinearLayout) findViewById(R.id.media));
		// The button is handed over before startLoad starts the load thread.
		adManager.closeButton = closeButton;
		// The load runs on its own thread (loadThread), so onCreate returns before any ad shows.
		adManager.startLoad(1, this);
	}
}
