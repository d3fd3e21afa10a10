/*
 * Static helpers for settings and images: reading an int from a given SharedPreferences with a
 * default, storing one, and decoding a drawable resource into a Bitmap.
 */
package cmm.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PreferenceHelper {

	public static int readInt(String key, int defaultValue, SharedPreferences preferences) {
		return preferences.getInt(key, defaultValue);
	}

	public static void saveInt(String key, int value, SharedPreferences preferences) {
		// commit() writes the value before returning, so a read right after this call sees it.
		preferences.edit().putInt(key, value).commit();
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
