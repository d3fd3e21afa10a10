/*
 * Downloads images over HTTP and builds size-specific image URLs. downloadBitmap turns an
 * IOException, an empty body or bytes that fail to decode into a plain Exception with message
 * "error", and disconnects in its finally block.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtils {

	private static int fallbackTimeoutMs = 1000, defaultTimeoutMs = 1000;
	
	public static Bitmap downloadBitmap(String url) throws Exception {
		HttpURLConnection urlConnection = null;
		try {
			URL uri = new URL(url);
			urlConnection = (HttpURLConnection) uri.openConnection();
			int statusCode = -1;
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);
			Bitmap b = null;
			statusCode = urlConnection.getResponseCode();
			InputStream is = null;
			// Only a 200 response supplies a stream; any other status leaves is null.
			if (statusCode == HttpURLConnection.HTTP_OK) {
				is = urlConnection.getInputStream ();
			}
			byte[] data = StreamUtils.readStream(is);
			// An empty body skips decoding, so b stays null and the check below throws.
			if(data.length != 0) {
				b = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			if(b == null) {
				throw new Exception("error");
			}
			return b;
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("error");
		} finally {
			if(urlConnection != null)
				urlConnection.disconnect();
		}
	}

	/**
	 * Changes only URLs that contain "livewallpaper" and contain neither ".jpg" nor ".png".
	 * Example: width 480 is above 350 but not above 510, so "480.jpg" is appended; width 720 gets
	 * "640.jpg".
	 */
	public static String appendSizeSuffix(String bitmapUrl, int screenWidth) {
		// handle live wallpaper sizing
		if(bitmapUrl.indexOf("livewallpaper") >= 0) {
			// only when the URL has no image extension yet
			if(bitmapUrl.indexOf(".jpg") == -1 &&
					bitmapUrl.indexOf(".png") == -1) {
				// pick the image variant by screen width
				if(screenWidth <= 350) {
					bitmapUrl += "320.jpg";
				} else if(screenWidth <= 510) {
					bitmapUrl += "480.jpg";
				} else {
					bitmapUrl += "640.jpg";
				}
			}
		}
		return bitmapUrl;
	}
}
