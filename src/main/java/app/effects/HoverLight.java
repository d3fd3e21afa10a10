/*
 * Draws a sprite centred on the last move point in mode 0, while touch is enabled and the time
 * passed in is at most 2000 ms. Otherwise it resets its counters. On each visible frame it
 * advances angle and lowers lifeFrames and scale. The drawn image itself uses a scale of 1 and a
 * fixed alpha of 250.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

import app.state.AppConfig;

public final class HoverLight {
    Bitmap sprite;
    Matrix matrix = new Matrix();
    /**
     * The constructor's reset call replaces this 5 with 16 before the first draw.
     */
    float scale = 5.0f;
    Paint paint = new Paint();
    private static final Random random = new Random();
    long startTime = 0;
    long endTime = 999999;
    int angle;
    int lifeFrames;

    int screenWidth;
    int screenHeight;

    public HoverLight(Bitmap particleSprite, int width, int height) {
        screenWidth = width;
        screenHeight = height;
        this.sprite = particleSprite;
        reset();
    }

    public final void draw(Canvas canvas, long timeSince) {
        boolean visible = false;

        if (sprite != null) {
            matrix.reset();
        }
        if(AppConfig.mode == 0){
            if (AppConfig.isTouchEnabled()) { // draw only if enabled
                    long elapsed = timeSince;
                    if (elapsed > 2000)  {
                        reset();
                    }
                    else {

                        visible = true;

                        // Starting from 120, lifeFrames reaches 0 after 24 visible frames and
                        // stays there.
                        if (lifeFrames >= 5) {
                            lifeFrames -= 5;
                        }

                        // shrink slowly
                        if (scale >= 1.0f) {
                            // Starting from 16 and dropping by 0.8, scale falls to about 0.8 after
                            // 19 visible frames and then stops changing.
                            scale -= 0.8;
                        }
                    }
            }
            else {
                reset();
            }


            if (visible) {
                // reset matrix
                angle = (angle + 2) % 360;
                matrix.reset();
                // Position comes from getMoveX and getMoveY, the same pair EffectManager uses for
                // the flare.
                matrix.postTranslate(AppConfig.touch.getMoveX() - sprite.getWidth() / 2, AppConfig.touch.getMoveY() - sprite.getHeight() / 2);
                matrix.preScale(1, 1, sprite.getWidth() / 2, sprite.getHeight() / 2);

                paint.setAlpha(250);
                canvas.drawBitmap(sprite, matrix, paint);
            }
        }
    }

    private void reset() {
        scale = 16.0f;
        // A random start angle is reduced modulo 360 after its sign is flipped.
        angle = random.nextInt();
        if (angle < 0) {
            angle = -angle;
        }
        angle %= 360;
        lifeFrames = 120;
    }
}
