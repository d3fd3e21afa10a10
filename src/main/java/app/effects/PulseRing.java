/*
 * Draws a ring centred on the touch-down point that grows quickly at first and then slows, for up
 * to 1000 ms after each new touch-down time. Growth speed starts at 0.2 and drops by 0.02 per
 * frame while it is at least 0.02. The steps 0.2, 0.18 and so on down to 0.02 add up to 1.1. So
 * the scale reaches roughly 1.11 after about ten visible frames, and then grows very little. A
 * changed touch-down time first triggers a reset with no drawing on that frame.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

import app.state.AppConfig;

public final class PulseRing {
    Bitmap sprite;
    Matrix matrix = new Matrix();
    int density = 5;
    Paint paint = new Paint();
    private static final Random random = new Random();
    long lastTime = 0;
    long endTime = 999999;
    int alpha;
    private float scale;
    private float scaleX;
    private float scaleY;
    float speed = 0.2f;

    int screenWidth;
    int screenHeight;

    public PulseRing(Bitmap s, int width, int height) {
        this.sprite = s;
        this.screenWidth = width;
        this.screenHeight = height;
        reset();
    }

    public final void draw(Canvas canvas, long lastTime) {
        boolean visible = false;

        if (sprite != null) {
            matrix.reset();
        }
        if(AppConfig.mode == 0){
            if (AppConfig.isTouchEnabled()) { // draw only if enabled
                // The field is compared with the touch-down time. The parameter of the same
                // name carries the elapsed time.
                if (this.lastTime == AppConfig.touch.getDownTime()) {
                    // Past 1000 ms, each frame resets the scale and speed, so the ring disappears
                    // until the next touch down.
                    long elapsed = lastTime;
                    if (elapsed > 1000) {
                        reset();
                    }
                    else {
                        visible = true;
                        scale += speed;
                        if (speed >= 0.02) {
                            speed -= 0.02;
                        }
                    }
                }
                else {
                    // Recording the new down time before reset makes the following frames take the
                    // growth branch.
                    this.lastTime = AppConfig.touch.getDownTime();
                    reset();
                }
            }


            if (visible) {
                // reset matrix
                matrix.reset();
                matrix.postTranslate(AppConfig.touch.getDownX() - sprite.getWidth() / 2, AppConfig.touch.getDownY() - sprite.getHeight() / 2);
                matrix.preScale(scale, scale, sprite.getWidth() / 2, sprite.getHeight() / 2);

                paint.setAlpha(alpha);
                canvas.drawBitmap(sprite, matrix, paint);
            }
        }
    }

    /**
     * Restores the starting size, full alpha of 250 and the initial speed of 0.2, so each new
     * touch down pulses from the beginning.
     */
    private void reset() {
        scaleX = (float) screenWidth / (density * 480);
        scaleY = (float) screenHeight / (density * 800);
        alpha = 250;
        scale = 0.01f;
        speed = 0.2f;
    }
}
