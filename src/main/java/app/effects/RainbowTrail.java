package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

import app.state.AppConfig;

/**
 * A stretched trail drawn for 600 ms after each new touch-up time, once the pointer is more than
 * maxDistance away.
 */
public final class RainbowTrail {
    Bitmap sprite;
    Matrix matrix = new Matrix();
    int density = 5;
    Paint paint = new Paint();
    private static final Random random = new Random();
    long lastSeen = 0;
    long elapsed = 999999;
    int alpha;
    protected float scale;
    private float scaleX;
    private float scaleY;

    public RainbowTrail(Bitmap s) {
        sprite = s;
        reset();
    }

    public final void draw(Canvas canvas) {
        boolean drawn = false;
        if(AppConfig.mode == 0){
            if (sprite != null) {
                matrix.reset();

            }

            if (AppConfig.isTouchEnabled()) { // only draw when the wallpaper is enabled
                long now = System.currentTimeMillis();
                // The touch-up time is a Long unboxed in this subtraction, so it must be set before
                // this runs while enabled.
                elapsed = now - AppConfig.touch.getUpTime();
                if (lastSeen == AppConfig.touch.getUpTime()) {
                    if (elapsed > 600) {
                        reset();
                    }
                    else {
                        // The distance runs from the touch down to the touch up. At or within
                        // maxDistance, the method returns before drawing.
                        double distance = Math.sqrt(Math.pow((AppConfig.touch.getUpX() - AppConfig.touch.getDownX()), 2) + Math.pow((AppConfig.touch.getUpY() - AppConfig.touch.getDownY()), 2));
                        if (distance <= AppConfig.maxDistance) {
                            return;
                        }
                        drawn = true;
                        scale += 0.08;
                        // Per frame, scale grows by 0.08 and alpha falls by 10. From 180, alpha
                        // reaches 0 after 18 frames and stays there.
                        alpha = Math.max(0, alpha - 10);
                    }
                }
                else {
                    lastSeen = AppConfig.touch.getUpTime();
                    reset();
                }
            }


            if (drawn) {
                // reset matrix
                matrix.reset();

                matrix.postTranslate(AppConfig.touch.getUpX() - sprite.getWidth() / 2, AppConfig.touch.getUpY() - sprite.getHeight() / 2);

                matrix.preScale(scale, scale, sprite.getWidth() / 2, sprite.getHeight() / 2);

                paint.setAlpha(alpha);

                canvas.drawBitmap(sprite, matrix, paint);
            }
        }
    }

    private void reset() {
        // These use AppConfig.screenWidth and screenHeight, not the bitmap or view size.
        scaleX = (float) AppConfig.screenWidth / (density * 480);
        scaleY = (float) AppConfig.screenHeight / (density * 800);

        // reset alpha
        alpha = 180;
        scale = 1.0f;
    }
}
