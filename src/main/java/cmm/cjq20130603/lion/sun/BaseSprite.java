package cmm.cjq20130603.lion.sun;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap that moves one fixed step each time it is drawn.
 */
public class BaseSprite {
	protected final Bitmap bitmap;
	protected float posX;
	protected float posY;
	protected float stepX;
	protected float stepY;

	public BaseSprite(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The sprite moves before it draws, so even the first frame shows it one step from where it
	 * was placed.
	 */
	public void draw(Canvas canvas) {
		posX += stepX;
		posY += stepY;
		canvas.drawBitmap(bitmap, posX, posY, null);
	}

	public final float getPosX() {
		return posX;
	}

	public final float getPosY() {
		return posY;
	}
}
