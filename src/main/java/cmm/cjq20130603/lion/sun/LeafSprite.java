package cmm.cjq20130603.lion.sun;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * A firefly: starts at a random point of the screen and drifts a random way, up to 2 px a frame
 * on each axis.
 */
public final class LeafSprite extends BaseSprite {
	private static final Random RANDOM = new Random();

	public LeafSprite(Bitmap bitmap) {
		super(bitmap);
	}

	/**
	 * Both sizes must be positive, because Random.nextInt throws on 0 or less. Each step falls in
	 * [-2, 2).
	 */
	public void layout(int width, int height) {
		posX = RANDOM.nextInt(width);
		posY = RANDOM.nextInt(height);
		stepX = RANDOM.nextFloat() * 4 - 2;
		stepY = RANDOM.nextFloat() * 4 - 2;
	}
}
