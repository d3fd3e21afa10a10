/*
 * Builds a set of touch-driven sprite effects and draws them each frame, plus a rotating flare
 * that follows the pointer. The constructor loads each asset bitmap through loadBitmap, scaled by
 * a matrix derived from AppConfig.screenWidth, and passes the results to the effect objects.
 * GlowBurst reuses the three bitmaps already loaded for HexagonSprite. On each frame, draw
 * measures the time since the last move and since the touch down from AppConfig.touch, hands those
 * times to the effects, then draws the flare in mode 0. While the flare bitmap is null, draw does
 * nothing except retry loading it.
 */
package app.effects;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.ads.AssetBitmapLoader;
import app.state.AppConfig;

public final class EffectManager {

        int width;
        int height;
        private float scale;
        private Bitmap flare;
        int alpha;
        /**
         * The rotation drops by 7 on each visible frame. Java's % keeps the sign, so the value
         * goes 22, 15, 8, 1, -6 and so on, and stays strictly between -360 and 360.
         */
        int rotation = 22;
        int sizeLevel;
        InputStream stream = null;
        Matrix matrix = new Matrix();
        private boolean visible = false;
        AssetManager assets;

        FlameSprite flameEffect;
        Particle particleEffect;
        PulseRing ringEffect;
        public HexagonSprite hexagonEffect;
        public GlowBurst glowEffect;
        public RainbowTrail rainbowEffect;
        HoverLight hoverEffect;


        Paint paint = new Paint();

        private Context context;
        public String packageToken = "Y21tLmNqcTIwMTMwNjAzLmxpb24uc3Vu";
        boolean active = true;

        /**
         * Both times start large so that, before any touch data is read, effects receive a value
         * well past their cut-offs. While touch is disabled, they keep their last values and are
         * still passed to the effects.
         */
        long touchTime = 999999;
        long idleTime = 999999;

        public EffectManager(Context context, int screenWidth, int screenHeight){
                this.context = context;
                alpha = 120;
                sizeLevel = 5;
                // The width comes from AppConfig.screenWidth, not from the screenWidth parameter,
                // while the height comes from the parameter.
                width = AppConfig.screenWidth;
                height = screenHeight;

                // Bitmaps are scaled relative to a width of 384. A screenWidth of 768 doubles
                // them.
                scale = (float)AppConfig.screenWidth / 384;
                alpha = 120;

                assets = context.getAssets();

                try {
                        // The shared matrix is set to a uniform scale before loading, so every
                        // loadBitmap call below that passes matrix gets the same scaling.
                        matrix.reset();
                        matrix.postScale(scale, scale);

                        loadFlare();
                        flameEffect = new FlameSprite(loadBitmap("xml/long.xml", matrix), screenWidth, screenHeight);

                        // only keep the flame effect when running under the expected package
                        String origin = new String(ByteCodec.decode(packageToken.getBytes(), 0, packageToken.length(), 0));
                        // The token is decoded by ByteCodec over its full length, and the result
                        // is compared with the running package name.
                        if (!this.context.getPackageName().equals(origin)) {
                                flameEffect = null;
                        }

                        particleEffect = new Particle(loadBitmap("xml/particle.xml", matrix), screenWidth, screenHeight);
                        ringEffect = new PulseRing(loadBitmap("xml/ring.xml", matrix), screenWidth, screenHeight);
                        hexagonEffect = new HexagonSprite(loadBitmap("xml/hexagon_blue.xml", matrix), loadBitmap("xml/hexagon_orange.xml", matrix), loadBitmap("xml/green.xml", matrix), screenWidth, screenHeight);
                        // No new assets are loaded here: the glow draws with the hexagon effect's
                        // three already scaled bitmaps.
                        glowEffect = new GlowBurst(hexagonEffect.bitmapA, hexagonEffect.bitmapB, hexagonEffect.bitmapC, screenWidth, screenHeight);
                        Matrix rainbowMatrix = new Matrix();
                        // The rainbow is stretched 10% wider than the other bitmaps. With a scale
                        // of 2, it gets x 2.2 and y 2.
                        rainbowMatrix.postScale((float) (scale * 1.1),scale);
                        Bitmap rainbowBitmap = loadBitmap("xml/rainbow.xml", rainbowMatrix);

                        rainbowEffect = new RainbowTrail(rainbowBitmap);
                        hoverEffect = new HoverLight(loadBitmap("xml/hoverlight.xml", matrix), screenWidth, screenHeight);


                } catch (IOException e) {
                        Log.e("tag", e.getMessage());
                }
        }

        private void loadFlare() throws IOException {
                flare = loadBitmap("xml/flare.xml", matrix);
        }

        /**
         * Loads the asset, then returns a filtered copy transformed by m. For example, a 100x50
         * asset with a scale of 2 becomes 200x100.
         */
        private Bitmap loadBitmap(String imgPath, Matrix m) {
                Bitmap bi = AssetBitmapLoader.loadAssetBitmap(context, imgPath);
                return Bitmap.createBitmap(bi, 0, 0, bi.getWidth(), bi.getHeight(), m, true);
        }

        public final void draw(Canvas canvas) {
                long now;
                if (flare != null) {
                        matrix.reset();
                        if (AppConfig.isTouchEnabled()) {
                                // Both times are measured from one now value. This keeps the two
                                // times consistent within the frame.
                                now = System.currentTimeMillis();
                                this.touchTime = now - AppConfig.touch.getMoveTime();
                                this.idleTime = now - AppConfig.touch.getDownTime();
                                // Once both the last move and the touch down are more than 2 s old, the
                                // flare fades by 3 per frame. From 70, it fades out in about 23
                                // frames. Any recent touch snaps alpha back to 70.
                                if (this.touchTime > 2000 && this.idleTime > 2000) {
                                        visible = false;
                                        // The guard stops alpha at 1 when it falls from 70 in
                                        // steps of 3, so it never goes negative.
                                        if (alpha >= 3) {
                                                alpha -= 3;
                                        }
                                }
                                else {
                                        visible = true;
                                        alpha = 70;
                                }

                        } else {
                                // With touch disabled, the flare is hidden and alpha is left
                                // unchanged.
                                visible = false;
                        }
                        // The draw order sets the layering: later effects paint over earlier ones.
                        // Flame, particle, hover, ring and hexagon get the time since touch down,
                        // glow gets the time since the last move, and rainbow measures its own
                        // time.
                        flameEffect.draw(canvas, this.idleTime);
                        particleEffect.draw(canvas, this.idleTime);
                        hoverEffect.draw(canvas, this.idleTime);
                        ringEffect.draw(canvas, this.idleTime);
                        hexagonEffect.draw(canvas, this.idleTime);
                        rainbowEffect.draw(canvas);
                        glowEffect.draw(canvas, this.touchTime);

                        if(AppConfig.mode == 0){
                                if (visible) {
                                        rotation = (rotation - 7) % 360;
                                        // Translating with post and rotating with pre means the
                                        // rotation about the bitmap centre is applied first. The
                                        // rotated flare is then moved so its centre sits on the
                                        // move point.
                                        matrix.postTranslate(AppConfig.touch.getMoveX() - flare.getWidth() / 2, AppConfig.touch.getMoveY() - flare.getHeight() / 2);
                                        matrix.preRotate(rotation, flare.getWidth() / 2, flare.getHeight() / 2);

                                        paint.setAlpha(alpha);
                                        canvas.drawBitmap(flare, matrix, paint);
                                }
                        }
                }
                else {
                        try {
                                // The load is retried on every frame until the flare bitmap
                                // exists. No effect is drawn during those frames.
                                loadFlare();
                        } catch (IOException e) {
                                Log.e("tag", e.getMessage());
                        }
                }
        }
}
