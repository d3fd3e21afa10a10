/*
 * Draws a sprite centred on the touch-down point that grows by 0.08 per frame, for up to 1000 ms
 * after a touch down. lastTime remembers which touch-down time is being animated. When
 * AppConfig.touch reports a different time, the first frame only records it and resets, and
 * drawing starts on the next frame. For example, after 10 visible frames the scale is 0.01 + 10 ×
 * 0.08 = 0.81.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

import app.state.AppConfig;

public final class Particle {
    Bitmap sprite;
    Matrix matrix = new Matrix();
    int density = 5;
    Paint paint = new Paint();
    private static final Random random = new Random();
    /**
     * Holds the touch-down time currently being animated. It stays 0 until the first draw that
     * sees touch enabled.
     */
    long lastTime = 0;
    long endTime = 999999;
    int alpha;
    private float scale;
    private float scaleX;
    private float scaleY;

    int screenWidth;
    int screenHeight;

    public Particle(Bitmap particleSprite, int width, int height) {
        this.sprite = particleSprite;
        this.screenWidth = width;
        this.screenHeight = height;
        reset();
    }

    public final void draw(Canvas canvas, long timeSince) {
        boolean visible = false;

        if (sprite != null) {
            matrix.reset();
        }
        if(AppConfig.mode == 0){
            if (AppConfig.isTouchEnabled()) { // draw only if enabled
                // The touch-down time is a Long that gets unboxed here, so it must be
                // set before mode-0 drawing. A changed touch-down time restarts the growth.
                if (lastTime == AppConfig.touch.getDownTime()) {
                    long elapsed = timeSince;
                    // Once past 1000 ms, each frame resets the scale to 0.01, and nothing is drawn
                    // until a new touch down.
                    if (elapsed > 1000) {
                        reset();
                    }
                    else {
                        visible = true;
                        scale += 0.08;
                    }
                }
                else {
                    lastTime = AppConfig.touch.getDownTime();
                    reset();
                }
            }


            if (visible) {
                // reset matrix
                matrix.reset();
                matrix.postTranslate(AppConfig.touch.getDownX() - sprite.getWidth() / 2, AppConfig.touch.getDownY() - sprite.getHeight() / 2);
                // The scale is applied about the bitmap's centre before the translation, so the
                // sprite grows outward from the touch-down point.
                matrix.preScale(scale, scale, sprite.getWidth() / 2, sprite.getHeight() / 2);

                paint.setAlpha(alpha);
                canvas.drawBitmap(sprite, matrix, paint);
            }
        }
    }

    private void reset() {
        scaleX = (float) screenWidth / (density * 480);
        scaleY = (float) screenHeight / (density * 800);
        alpha = 250;
        scale = 0.01f;
    }
}
