/*
 * Animates a burst of six scaled bitmap copies that fan out from the touch-down point.
 * randomizeStart picks a direction toward a random point within 5% of size of the touch, a
 * starting speed and five increasing fractions. Each draw call within 1500 ms of the touch pushes
 * the offset further along that direction, slows the speed by decay and fades alpha by 5. It then
 * places each copy at the base point plus offset times its fraction. The copies alternate among
 * bitmapC, bitmapA and bitmapB.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.state.AppConfig;
import app.state.AppState;

public final class HexagonSprite extends Sprite {
    private float baseX;
    private float baseY;

    private float copy1X, copy1Y;
    private float copy2X, copy2Y;
    private float copy3X, copy3Y;
    private float copy4X, copy4Y;
    private float copy5X, copy5Y;

    private float decay;
    float velocity;
    float offsetX;
    float offsetY;

    float targetX;
    float targetY;

    long startTime2;
    long endTime2;
    protected float scaleFifth;
    protected float scaleSixth;

    private float stepOne;
    private float stepTwo;
    private float stepThree;
    private float stepFour;
    private float stepFive;

    public HexagonSprite(final Bitmap bitmapA, final Bitmap bitmapB, final Bitmap bitmapC, final int size, final int range) {
        super(bitmapA, bitmapB, bitmapC, size, range);
        this.decay = 0.8f;
        this.startTime2 = 0L;
        this.endTime2 = 999999L;
        // Each scale is 0.13 times a random whole number rounded from its range, e.g. scaleFirst
        // is 0.13 or 0.26 and scaleSixth is 0.78 or 0.91, so later copies tend to be larger.
        this.scaleFirst = (float)(0.13 * randomInRange(1, 2));
        this.scaleSecond = (float)(0.13 * randomInRange(2, 3));
        this.scaleThird = (float)(0.13 * randomInRange(3, 4));
        this.scaleFourth = (float)(0.13 * randomInRange(4, 5));
        this.scaleFifth = (float)(0.13 * randomInRange(5, 6));
        this.scaleSixth = (float)(0.13 * randomInRange(6, 7));
        // Decay scales with size relative to 1080, e.g. size 1080 keeps 0.8 and size 540 gives
        // 0.4, so the burst stops sooner at smaller sizes.
        this.decay *= size / 1080.0f;
    }

    // Moves the copies outward along the offset direction during the first 1500 ms and draws them.
    public final void draw(final Canvas canvas, final long elapsed) {
        boolean active = false;
        if (this.bitmapA != null && this.bitmapB != null) {
            this.matrix.reset();
        }
        if (AppConfig.isTouchEnabled() && elapsed <= 1500L) {
            active = true;
        }
        if (active) {
            this.baseX = (float)(AppConfig.touch.getDownX() - this.bitmapA.getWidth() / 2);
            this.baseY = (float)(AppConfig.touch.getDownY() - this.bitmapA.getHeight() / 2);
            // Because the step fractions increase, copy1 sits nearest the base point and copy5
            // farthest along the offset.
            this.copy1X = this.offsetX * this.stepOne + this.baseX;
            this.copy1Y = this.offsetY * this.stepOne + this.baseY;
            this.copy2X = this.offsetX * this.stepTwo + this.baseX;
            this.copy2Y = this.offsetY * this.stepTwo + this.baseY;
            this.copy3X = this.offsetX * this.stepThree + this.baseX;
            this.copy3Y = this.offsetY * this.stepThree + this.baseY;
            this.copy4X = this.offsetX * this.stepFour + this.baseX;
            this.copy4Y = this.offsetY * this.stepFour + this.baseY;
            this.copy5X = this.offsetX * this.stepFive + this.baseX;
            this.copy5Y = this.offsetY * this.stepFive + this.baseY;
            // Alpha fades by 5 per call while at least 5 remains, e.g. 255 reaches 0 after 51
            // calls.
            if (this.alphaIndex >= 5) {
                this.alphaIndex -= 5;
            }
            // Keeping the ratio moves the offset along the same line from the anchor; a zero offsetX
            // moves it across. Velocity shrinks geometrically, for example 70, 56, then 44.8 with
            // decay 0.8.
            final float slope = this.offsetX == 0 ? 0 : this.offsetY / this.offsetX;
            this.offsetX += this.velocity;
            this.offsetY = slope * this.offsetX;
            this.velocity *= this.decay;
        }
        else {
            return;
        }
        // The movement and fading above advance even when AppConfig.mode is not 0 and nothing is
        // drawn.
        if (AppConfig.mode == 0) {
            final long endTime2 = this.endTime2;
            AppState.getFlySize();
            this.paint.setAlpha(this.alphaIndex);
            this.drawLowerBitmap(canvas, this.baseX, this.baseY, this.scaleFirst);
            this.drawUpperBitmap(canvas, this.copy1X, this.copy1Y, this.scaleSecond);
            this.drawLowerBitmap(canvas, this.copy2X, this.copy2Y, this.scaleThird);
            final float copy3X = this.copy3X;
            final float copy3Y = this.copy3Y;
            final float scaleFourth = this.scaleFourth;
            this.matrix.reset();
            this.matrix.postTranslate(copy3X, copy3Y);
            this.matrix.preScale(scaleFourth, scaleFourth, (float)(this.bitmapB.getWidth() / 2), (float)(this.bitmapB.getHeight() / 2));
            canvas.drawBitmap(this.bitmapB, this.matrix, this.paint);
            this.drawLowerBitmap(canvas, this.copy4X, this.copy4Y, this.scaleFifth);
            this.drawUpperBitmap(canvas, this.copy5X, this.copy5Y, this.scaleSixth);
        }
    }

    /**
     * Scaling is about the bitmap's center and is applied before the translation, so the copy
     * grows or shrinks around its own middle.
     */
    private void drawLowerBitmap(final Canvas canvas, final float x, final float y, final float scale) {
        this.matrix.reset();
        this.matrix.postTranslate(x, y);
        this.matrix.preScale(scale, scale, (float)(this.bitmapC.getWidth() / 2), (float)(this.bitmapC.getHeight() / 2));
        canvas.drawBitmap(this.bitmapC, this.matrix, this.paint);
    }

    private void drawUpperBitmap(final Canvas canvas, final float x, final float y, final float scale) {
        this.matrix.reset();
        this.matrix.postTranslate(x, y);
        this.matrix.preScale(scale, scale, (float)(this.bitmapA.getWidth() / 2), (float)(this.bitmapA.getHeight() / 2));
        canvas.drawBitmap(this.bitmapA, this.matrix, this.paint);
    }

    public final void randomizeStart() {
        this.stepOne = (float)(1.0 / randomInRange(3, 5));
        // Each later step covers a random 1/5 to 1/7 of the gap left to 1, so steps rise but stay
        // below 1. Example: 0.25, then 0.25 + 0.75 / 5 = 0.4, then 0.4 + 0.6 / 6 = 0.5.
        this.stepTwo = (float)(this.stepOne + (1.0f - this.stepOne) * (1.0 / randomInRange(5, 7)));
        this.stepThree = (float)(this.stepTwo + (1.0f - this.stepTwo) * (1.0 / randomInRange(5, 7)));
        this.stepFour = (float)(this.stepThree + (1.0f - this.stepThree) * (1.0 / randomInRange(5, 7)));
        this.stepFive = (float)(this.stepFour + (1.0f - this.stepFour) * (1.0 / randomInRange(5, 7)));
        this.alphaIndex = 255;
        // For example, size 1080 gives a spread of 54, so the target lies within 54 pixels of the
        // touch point on each axis. The offsets are truncated to whole numbers.
        final int spread = (int)(this.size * 0.05);
        this.targetX = (float)randomInRange(AppConfig.touch.getDownX() - spread, AppConfig.touch.getDownX() + spread);
        this.targetY = (float)randomInRange(AppConfig.touch.getDownY() - spread, spread + AppConfig.touch.getDownY());
        this.offsetX = (int)(this.targetX - AppConfig.touch.getDownX());
        this.offsetY = (int)(this.targetY - AppConfig.touch.getDownY());
        // Velocity takes the sign of offsetX; a zero offsetX gets a negative velocity.
        if (this.offsetX > 0.0f) {
            this.velocity = (float)randomInRange(60, 80);
            return;
        }
        this.velocity = -1.0f * randomInRange(60, 80);
    }

    @Override
    public final void reset() {
        // Runs from the Sprite constructor before this class's constructor body sets its own
        // fields, so it touches only alphaIndex.
        this.alphaIndex = 255;
    }

    /**
     * Math.round gives the two end values half the weight of inner ones, e.g. 60 and 80 each come
     * up about half as often as 70.
     */
    private static int randomInRange(final int min, final int max) {
        return (int)Math.round(Math.random() * (max - min) + min);
    }
}
