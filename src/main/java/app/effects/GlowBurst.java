package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.state.AppConfig;

/**
 * Draws a chain of sprites stepping from the touch offset along a spread vector, only while the
 * time passed to draw is at most 1500 ms and the spread is at least AppConfig.minDistance long.
 */
public final class GlowBurst extends Sprite {

    private float scale1;
    private float scale2;
    private float scale3;
    private float scale4;
    private float scale5;

    private float offsetX;
    private float offsetY;
    private float pos1X;
    private float pos1Y;
    private float pos2X;
    private float pos2Y;
    private float pos3X;
    private float pos3Y;
    private float pos4X;
    private float pos4Y;
    private float pos5X;
    private float pos5Y;

    protected float outerScale;
    protected float innerScale;

    long lastTime = 0;

    /**
     * The sizes set here are the per-sprite scales used in mode 0. They grow from 0.1 at the
     * origin sprite to 0.7 at the far end of the chain.
     */
    public GlowBurst(Bitmap hexagonBitmap, Bitmap softRingBitmap, Bitmap circleBitmap, int screenWidth, int screenHeight) {
        super(hexagonBitmap, softRingBitmap, circleBitmap, screenWidth, screenHeight);

        this.scaleFirst = 0.1f;
        this.scaleSecond = 0.3f;
        this.scaleThird = 0.4f;
        this.scaleFourth = 0.5f;
        this.outerScale = 0.6f;
        this.innerScale = 0.7f;
    }

    public final void draw(Canvas canvas, long lastTime) {
        long elapsed;
        boolean visible = false;

        if (this.bitmapA != null
                && this.bitmapB != null) {
                matrix.reset();
        }
        if (AppConfig.isTouchEnabled()) { // draw only if enabled
            // The distance runs from the touch down to the drag point; its two sides become
            // widthSpread and heightSpread below.
            float distance = (float) Math.sqrt(Math.pow((AppConfig.touch.getMoveX() - AppConfig.touch.getDownX()), 2) + Math.pow((AppConfig.touch.getMoveY() - AppConfig.touch.getDownY()), 2));
            if (distance < AppConfig.minDistance)
                return;
            // Elapsed time comes from the parameter, which shadows the field of the same name.
            // EffectManager passes its touchTime here.
            elapsed = lastTime;
            if (elapsed > 1500)  { // cool down after 1.5 sec
                return;
            }
            visible = true;

            // Sprite width and height are halved with integer division, so an odd size is
            // truncated by half a pixel.
            offsetX = AppConfig.touch.getDownX() - bitmapA.getWidth() / 2;
            offsetY = AppConfig.touch.getDownY() - bitmapA.getHeight() / 2;


            int widthSpread = AppConfig.touch.getMoveX() - AppConfig.touch.getDownX();
            int heightSpread = AppConfig.touch.getMoveY() - AppConfig.touch.getDownY();
            // Each position is the offset plus a fraction of the spread. For example, scale1 =
            // 0.25 and widthSpread = 200 put pos1X at offsetX + 50.
            pos1X = offsetX + scale1 * widthSpread;
            pos1Y = offsetY + scale1 * heightSpread;
            pos2X = offsetX + scale2 * widthSpread;
            pos2Y = offsetY + scale2 * heightSpread;
            pos3X = offsetX + scale3 * widthSpread;
            pos3Y = offsetY + scale3 * heightSpread;
            pos4X = offsetX + scale4 * widthSpread;
            pos4Y = offsetY + scale4 * heightSpread;
            pos5X = offsetX + scale5 * widthSpread;
            pos5Y = offsetY + scale5 * heightSpread;

            // fade out
            if (elapsed <= 1400) {
                if (alphaIndex > 0) {
                    // Alpha drops by 50 on each frame it is still positive, down to 0, so the
                    // chain fades within a few frames of computeScales.
                    alphaIndex = Math.max(0, alphaIndex - 50);
                }
            }
        }
        // visible is set only after both early returns are passed, so nothing is drawn when the
        // config is disabled.
        if (!visible) return;

        this.paint.setAlpha(alphaIndex);

        if(AppConfig.mode == 0){
            drawOuter(canvas, offsetX, offsetY, scaleFirst);
            drawInner(canvas, pos1X, pos1Y, scaleSecond);
            drawOuter(canvas, pos2X, pos2Y, scaleThird);

            float x = this.pos3X;
            float y = this.pos3Y;
            float scale = this.scaleFourth;
            // The matrix is a shared field. Each sprite resets it before building its own
            // transform.
            Matrix matrix = this.matrix;
            matrix.reset();
            matrix.postTranslate(x, y);
            matrix.preScale(scale, scale, this.bitmapB.getWidth() / 2, this.bitmapB.getHeight() / 2);
            canvas.drawBitmap(this.bitmapB, matrix, this.paint);

            drawOuter(canvas, pos4X, pos4Y, outerScale);
            drawInner(canvas, pos5X, pos5Y, innerScale);
        }
    }

    /**
     * translate is applied with post and scale with pre, so the bitmap is scaled about its own
     * centre first and then moved to (x, y).
     */
    private void drawOuter(Canvas canvas, float x, float y, float scale) {
        // 1) Reset the matrix
        Matrix matrix = this.matrix;
        matrix.reset();

        // 2) Apply translation
        matrix.postTranslate(x, y);

        // 3) Scale around the center of the outer bitmap
        matrix.preScale(
                scale,
                scale,
                this.bitmapC.getWidth()  / 2,
                this.bitmapC.getHeight() / 2
        );

        // 4) Draw
        canvas.drawBitmap(this.bitmapC, matrix, this.paint);
    }

    private void drawInner(Canvas canvas, float x, float y, float scale) {
        // 1) Reset the matrix
        Matrix matrix = this.matrix;
        matrix.reset();

        // 2) Apply translation
        matrix.postTranslate(x, y);

        // 3) Scale around the center of the inner bitmap
        matrix.preScale(
                scale,
                scale,
                this.bitmapA.getWidth()  / 2,
                this.bitmapA.getHeight() / 2
        );

        // 4) Draw
        canvas.drawBitmap(this.bitmapA, matrix, this.paint);
    }


    /**
     * Each scale covers 1/5 to 1/7 of the remaining gap to 1, so the values rise but stay below 1.
     * For example, 1/4 = 0.25, then 0.25 + 0.75/6 = 0.375. Call this before draw; while every
     * scale is 0, all positions sit on the offset.
     */
    public final void computeScales() {
        scale1 = (float) (1.0 / randomBetween(3, 5));
        scale2 = (float) (scale1 + (1.0f - scale1) * (1.0 / randomBetween(5, 7)));
        scale3 = (float) (scale2 + (1.0f - scale2) * (1.0 / randomBetween(5, 7)));
        scale4 = (float) (scale3 + (1.0f - scale3) * (1.0 / randomBetween(5, 7)));
        scale5 = (float) (scale4 + (1.0f - scale4) * (1.0 / randomBetween(5, 7)));
        alphaIndex = 255;
    }

    @Override
    public final void reset() {
        alphaIndex = 255;
    }

    // helper function returning a random integer between low and high, rounded to the nearest value
    private static int randomBetween(int low, int high) {
        // Rounding gives the end values half the weight of inner ones. With (3,5), 3 comes from
        // [3,3.5) and 5 from [4.5,5).
        double rand = Math.random() * (high - low) + low;
        return (int) Math.round(rand);
    }
}
