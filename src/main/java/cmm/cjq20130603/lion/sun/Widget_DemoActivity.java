/*
 * Turns each home-screen widget into a tappable image that opens the Seting activity. onUpdate
 * attaches a broadcast PendingIntent carrying a custom click action, and onReceive starts the
 * activity when that action arrives, then pushes the cached views to every instance.
 */
package cmm.cjq20130603.lion.sun;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class Widget_DemoActivity extends AppWidgetProvider {
	/**
	 * The last views built, shared by onUpdate and onReceive; it is empty in a fresh process.
	 */
	private static RemoteViews views;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Every widget id gets the same layout and the same click broadcast, with request code 0.
		for (int widgetId : appWidgetIds) {
			views = new RemoteViews(context.getPackageName(), R.layout.xwidget);

			Intent intent = new Intent(
					"cmm.cjq20130603.lion.sun.action.widget.click");

			// 点击widget时发送广播，由onReceive打开设置界面
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, intent, 0);

			views.setOnClickPendingIntent(R.id.imgView, pendingIntent);
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("kafei", "widget onReceive");
		super.onReceive(context, intent);

		// onReceive can run in a new process before any onUpdate, so the views are rebuilt, with
		// their click, when the static field is empty.
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.xwidget);
			views.setOnClickPendingIntent(R.id.imgView, PendingIntent.getBroadcast(context, 0,
					new Intent("cmm.cjq20130603.lion.sun.action.widget.click"), 0));
		}

		// Other broadcasts, including the system update ones handled by super, only lead to the
		// refresh below.
		if (intent.getAction().equals(
				"cmm.cjq20130603.lion.sun.action.widget.click")) {
			Log.d("kafei", "widget LICK_NAME_ACTION");

			Intent settingsIntent = new Intent(context, Seting.class);
			// a receiver context needs FLAG_ACTIVITY_NEW_TASK to start an activity
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingsIntent);
		}

		// 刷新Widget
		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		// The views go to every instance of this provider, not only to the ids in the incoming
		// intent.
		awm.updateAppWidget(awm.getAppWidgetIds(new ComponentName(context,
				Widget_DemoActivity.class)), views);
	}
}
