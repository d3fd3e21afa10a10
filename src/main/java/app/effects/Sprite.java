/*
 * Base state for bitmap sprites: three bitmaps, one reused Matrix and Paint, a fade alpha, size,
 * range and four scale factors that subclasses fill in.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public abstract class Sprite {
    private static final Random RANDOM = new Random();
    protected Bitmap bitmapA;
    protected Bitmap bitmapB;
    protected Bitmap bitmapC;
    Matrix matrix;
    int alphaIndex;
    long endTime;
    Paint paint;
    int range;
    int size;
    protected float scaleFirst;
    protected float scaleSecond;
    protected float scaleThird;
    protected float scaleFourth;
    int speed;
    long startTime;

    public Sprite(final Bitmap bitmapA, final Bitmap bitmapB, final Bitmap bitmapC, final int size, final int range) {
        this.matrix = new Matrix();
        this.speed = 5;
        this.paint = new Paint();
        this.startTime = 0L;
        this.endTime = 999999L;
        this.bitmapA = bitmapA;
        this.bitmapB = bitmapB;
        this.bitmapC = bitmapC;
        this.size = size;
        this.range = range;
        // Subclass overrides of reset run here, before the subclass constructor bodies, so they
        // must not depend on fields those bodies set.
        this.reset();
    }

    public abstract void reset();
}
