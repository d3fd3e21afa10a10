/*
 * Draws a bitmap that spins in place at the touch-down point for the first 2000 ms after a touch,
 * turning 2 degrees per draw call. Outside that window, or when touch is disabled, each call only
 * picks a new random starting angle, so the next spin begins at an unpredictable orientation.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.state.AppConfig;

import java.util.Random;

/**
 * Bitmap spun about its own center, which is placed on the touch-down point.
 */
public final class FlameSprite {
    private static final Random RANDOM = new Random();
    Bitmap bitmap;
    Matrix matrix;
    int angle;

    int centerX;
    int centerY;
    int delay;
    Paint paint;

    long startTime;
    long endTime;

    public FlameSprite(final Bitmap bitmap, final int centerX, final int centerY) {
        this.matrix = new Matrix();
        this.delay = 5;
        this.paint = new Paint();
        this.startTime = 0L;
        this.endTime = 999999L;
        this.centerX = centerX;
        this.centerY = centerY;
        this.bitmap = bitmap;
        this.randomizeAngle();
    }

    // Spins the bitmap around the scene center during the first 2000 ms.
    public final void draw(final Canvas canvas, final long elapsed) {
        boolean active = false;
        // Unless AppConfig.mode is 0, nothing is drawn and the angle is left unchanged.
        if (AppConfig.mode != 0) {
            return;
        }
        if (this.bitmap != null) {
            this.matrix.reset();
        }
        if (AppConfig.isTouchEnabled()) {
            if (elapsed > 2000L) {
                this.randomizeAngle();
            } else {
                active = true;
            }
        }
        else {
            this.randomizeAngle();
        }
        if (active) {
            // Wraps at 360, e.g. 358 becomes 0.
            this.angle = (this.angle + 2) % 360;
            this.matrix.reset();
            // With postTranslate followed by preRotate, the rotation about the bitmap's own center
            // is applied first and the translation that centers it on the touch point second.
            this.matrix.postTranslate((float)(AppConfig.touch.getDownX() - this.bitmap.getWidth() / 2), (float)(AppConfig.touch.getDownY() - this.bitmap.getHeight() / 2));
            this.matrix.preRotate((float)this.angle, (float)(this.bitmap.getWidth() / 2), (float)(this.bitmap.getHeight() / 2));
            canvas.drawBitmap(this.bitmap, this.matrix, (Paint)null);
        }
    }

    private void randomizeAngle() {
        final int nextInt = FlameSprite.RANDOM.nextInt();
        int angle;
        if (nextInt >= 0) {
            angle = nextInt;
        }
        else {
            // Takes the magnitude before the modulo, e.g. -725 becomes 725 and then 5.
            angle = -nextInt;
        }
        this.angle = angle % 360;
    }
}
