/*
 * Loads a background bitmap, either a user-chosen image file or a bundled asset picked by screen
 * orientation, and draws it through one Matrix that scales it to floor(screenWidth * snapFactor)
 * by screenHeight. The constructor and refresh both go through loadImage, which always ends in
 * fitBitmap. Each draw call then nudges the same matrix four pixels toward the swipe offset held
 * in AppConfig. loadImage reads the screen size from AppConfig, so that size has to be set before
 * construction.
 */
package cmm.cjq20130603.lion.sun;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import app.ads.AdManager;
import app.ads.AssetBitmapLoader;

import app.state.AppConfig;
import app.state.AppState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BackgroundRenderer {
	/**
	 * The bitmap that draw paints; after every load it is the same object as customBitmap.
	 */
	private Bitmap currentBitmap;
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	InputStream imageStream = null;
	AssetManager assets;
	private Bitmap customBitmap;
	/**
	 * One matrix holds the load-time rotation, the fit scale and the per-frame slide, so every
	 * reload resets it and drops any slide translation built up so far.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Last scale factors computed by loadImage or fitBitmap, readable by other code.
	 */
	public float scaleX;
	public float scaleY;
	/**
	 * Snapshot of the AppState custom settings taken at the last load; refresh compares against it
	 * to skip reloads that would change nothing.
	 */
	private boolean usingCustomImage = false;
	private String customUrl = "-";
	private String resourcePath = "";
	private Context context;

	public BackgroundRenderer(Context context) {
		this.context = context;

		assets = context.getAssets();
		// Any failure here, including an I/O error from loadImage, is only logged, which can leave
		// currentBitmap null so that draw paints nothing.
		try {
			// Creates the shared ad manager on first use and asks it to start loading with the
			// argument 10 and this context.
			if (AppConfig.adManager == null)
				AppConfig.adManager = new AdManager();
			if (AppConfig.adManager != null)
				AppConfig.adManager.startLoad(10, context);

			usingCustomImage = AppState.isCustomEnabled();
			customUrl = AppState.getCustomUrl();
			loadImage();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
	}

	public final void draw(Canvas canvas) {
		// Nothing is drawn until a bitmap has loaded.
		if (currentBitmap != null) {
			// slide the background towards the current swipe offset
			if (AppConfig.backgroundOffset != AppConfig.swipeDetector.offsetX) {
				// Each frame moves four pixels, so with backgroundOffset 0 and a target of 10 the
				// first frame sets the offset to 4 and translates the matrix 4 px right.
				int step = 4;
				if (AppConfig.backgroundOffset < AppConfig.swipeDetector.offsetX
						+ step) {
					AppConfig.backgroundOffset += step;
					matrix.postTranslate(step, 0.0F);
				} else if (AppConfig.backgroundOffset > AppConfig.swipeDetector.offsetX
						- step) {
					AppConfig.backgroundOffset -= step;
					matrix.postTranslate(-step, 0.0F);
				}
			}
			canvas.drawBitmap(currentBitmap, matrix, null);
		}
	}

	public final void refresh() {
		try {
			// Skips the reload when the custom flag and the stored path are unchanged since the
			// last load, or when custom is on but the path is still the "-" placeholder.
			if (usingCustomImage == AppState.isCustomEnabled()
					&& customUrl == AppState.getCustomUrl()
					|| (AppState.isCustomEnabled() && AppState.getCustomUrl().equals(
							"-")))
				return;
			// The previous bitmap is recycled before the new one is decoded, so both are not held
			// in memory at once.
			if (customBitmap != null && !customBitmap.isRecycled()) {
				customBitmap.recycle();
				System.gc();
			}
			loadImage();
			// Multiplying by 0 resets the target offset to the left edge; backgroundOffset is reset as
			// well so the slide does not animate back.
			AppConfig.swipeDetector.offsetX = ((int) (AppConfig.screenWidth * AppConfig.snapFactor) * 0);
			AppConfig.backgroundOffset = 0;
			AppConfig.swipeDetector.snap();
			AppConfig.swipeDetector.snap();
			usingCustomImage = AppState.isCustomEnabled();
			customUrl = AppState.getCustomUrl();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the custom file when custom is enabled and a path is set, falls back to the bundled
	 * asset when the file is missing or fails to decode, then fits whatever customBitmap now
	 * holds.
	 */
	private void loadImage() throws IOException {

		if (AppState.isCustomEnabled() && !AppState.getCustomUrl().equals("-")) {
			customBitmap = decodeScaled(new File(AppState.getCustomUrl()),
					AppConfig.screenWidth, AppConfig.screenHeight);
			if (customBitmap != null) {
				Bitmap bitmapInProcessing = customBitmap;
				matrix.reset();
				int rotation = readOrientation(AppState.getCustomUrl());
				int imageWidth = bitmapInProcessing.getWidth();
				int imageHeight = bitmapInProcessing.getHeight();
				float scaleXFactor, scaleYFactor;
				// A 90 or 270 degree turn swaps the sides, so the width target is divided by the
				// image height; for a 1000x600 image turned 90 degrees on a 720x1280 screen with
				// snapFactor 2, scaleX is 1440 / 600 = 2.4 and scaleY is 1280 / 1000 = 1.28.
				if (rotation == 90 || rotation == 270) {
					scaleXFactor = (float) Math
							.floor(AppConfig.screenWidth
									* AppConfig.snapFactor)
							/ imageHeight;
					scaleYFactor = (float) AppConfig.screenHeight / imageWidth;
				} else {
					scaleXFactor = (float) Math
							.floor(AppConfig.screenWidth
									* AppConfig.snapFactor)
							/ imageWidth;
					scaleYFactor = (float) AppConfig.screenHeight / imageHeight;
				}
				scaleX = scaleXFactor;
				scaleY = scaleYFactor;
				// Rotation about the centre comes first, then scaling, and createBitmap bakes both
				// into a new bitmap.
				matrix.preRotate(rotation, bitmapInProcessing.getWidth() / 2,
						bitmapInProcessing.getHeight() / 2);
				matrix.postScale(scaleXFactor, scaleYFactor);
				customBitmap = Bitmap.createBitmap(bitmapInProcessing, 0, 0,
						bitmapInProcessing.getWidth(),
						bitmapInProcessing.getHeight(), matrix, true);
				currentBitmap = customBitmap;
			} else {
				loadDefaultImage();
			}

		} else
			loadDefaultImage();
		// fitBitmap resets the matrix, so the slide always restarts from a pure scale that maps
		// this bitmap onto floor(screenWidth * snapFactor) by screenHeight.
		fitBitmap(customBitmap);
	}

	private void loadDefaultImage() {
		// A landscape screen picks the wide asset.
		if (AppConfig.screenWidth > AppConfig.screenHeight)
			resourcePath = "xml" + File.separator + "lionlbg.xml";
		else
			resourcePath = "xml" + File.separator + "lion.xml";
		customBitmap = AssetBitmapLoader.loadAssetBitmap(context, resourcePath);
		currentBitmap = customBitmap;
	}

	/**
	 * Called from loadImage and from WallpaperService when the surface size changes; a null bitmap
	 * throws here.
	 */
	public final void fitBitmap(Bitmap bitmap) {
		float scaleXFactor = (float) Math
				.floor(AppConfig.screenWidth * AppConfig.snapFactor)
				/ bitmap.getWidth();
		float scaleYFactor = (float) AppConfig.screenHeight
				/ bitmap.getHeight();
		matrix.reset();
		scaleX = scaleXFactor;
		scaleY = scaleYFactor;
		matrix.preScale(scaleXFactor, scaleYFactor);
	}

	/**
	 * Returns null for a missing file, a decode failure or an OutOfMemoryError; width and height
	 * only decide whether subsampling is applied at all.
	 */
	private static Bitmap decodeScaled(File file, int width, int height) {
		if (file != null && file.exists()) {
			Bitmap bitmap = null;
			BitmapFactory.Options opts = null;
			if (width > 0 && height > 0) {
				// Get the dimensions of the bitmap
				opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), opts);
				// Determine how much to scale down the image
				int scaleFactor = (int) ((float) opts.outWidth / AppConfig.screenWidth) + 1;

				// The first pass read only the bounds; the sample size is one more than the whole
				// number of screen widths in the image, so a 2000 px wide image on a 720 px screen
				// gives 2 + 1 = 3.
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = scaleFactor;
			}
			try {
				bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
				return bitmap;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees; mirrored or unknown values and read
	 * errors give 0.
	 */
	private static int readOrientation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public final Bitmap getBitmap() {
		return currentBitmap;
	}
}
