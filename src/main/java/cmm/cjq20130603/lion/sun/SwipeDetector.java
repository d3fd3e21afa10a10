package cmm.cjq20130603.lion.sun;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.state.AppConfig;

/**
 * Turns horizontal flings into the background's target slide offsetX, which BackgroundRenderer.draw
 * steps AppConfig.backgroundOffset toward by 4 px a frame.
 */
public final class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
	public int offsetX;
	public GestureDetector detector;

	public SwipeDetector(int offsetX, Context context) {
		this.offsetX = offsetX;
		detector = new GestureDetector(context, this);
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		// GestureDetector can pass a null start event. Flings more vertical than horizontal are
		// declined.
		if (start == null || Math.abs(velocityX) <= Math.abs(velocityY))
			return false;
		// the background follows the fling by its horizontal distance
		offsetX += (int) (end.getX() - start.getX());
		snap();
		return true;
	}

	// Keeps offsetX within [-(floor(screen width * snapFactor) - screen width), 0] and on a
	// multiple of 4, the step that BackgroundRenderer.draw slides by.
	public void snap() {
		// Example: a 720 px screen gives min = 720 - 1080 = -360.
		int min = AppConfig.screenWidth
				- (int) Math.floor(AppConfig.screenWidth * AppConfig.snapFactor);
		// Example: -500 clamps to -360. Division truncates toward zero, so -250 becomes -248.
		offsetX = Math.max(min, Math.min(0, offsetX)) / 4 * 4;
	}

	// the detector can't serve touches when it has no gesture detector
	public boolean isInvalid() {
		return detector == null;
	}
}
