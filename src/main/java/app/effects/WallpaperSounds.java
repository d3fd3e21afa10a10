package app.effects;

import android.media.AudioManager;
import android.media.SoundPool;
import android.service.wallpaper.WallpaperService;

import cmm.cjq20130603.lion.sun.R;

import java.util.HashMap;

import app.state.AppConfig;

/**
 * Holds the pointer coordinates and times that effects read through AppConfig.touch, and
 * plays the two touch sounds.
 */
public final class WallpaperSounds {

    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    private int upX;
    private int upY;
    private int action = -1;
    private Long downTime;
    private Long moveTime;
    private Long upTime;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;

    public WallpaperSounds(WallpaperService ctx) {
        // Set up SoundPool and load sounds
        soundPool = new SoundPool(2, AudioManager.STREAM_RING, 5);
        soundPoolMap = new HashMap<Integer, Integer>();

        // Key 1 is the leopard sound and key 2 the unlock sound. SoundPool loads asynchronously,
        // so a play issued right after construction may be silent.
        soundPoolMap.put(1, soundPool.load(ctx, R.raw.leopard, 5));
        soundPoolMap.put(2, soundPool.load(ctx, R.raw.unlock, 5));
    }

    public final void release() {
        soundPool.release();
    }

    public final void playLeopard() {

        if (AppConfig.isTouchEnabled() && AppConfig.isSoundEnabled()) {
            soundPool.play(soundPoolMap.get(1), 5.0f, 5.0f, 0, 0, 1.0f);
        }
    }

    /**
     * The action is only stored; nothing here reads it.
     */
    public final void setAction(int action) {
        this.action = action;
    }

    public final int getDownX() {
        return downX;
    }

    public final void setDownX(int downX) {
        this.downX = downX;
    }

    public final int getMoveX() {
        return moveX;
    }

    public final void setMoveX(int moveX) {
        this.moveX = moveX;
    }

    public final int getMoveY() {
        return moveY;
    }

    public final void setMoveY(int moveY) {
        this.moveY = moveY;
    }

    public final int getUpX() {
        return upX;
    }

    public final void setUpX(int upX) {
        this.upX = upX;
    }

    public final int getUpY() {
        return upY;
    }

    public final void setUpY(int upY) {
        // play for drag sound
        this.upY = upY;
        // The sound plays on every call while the distance from the touch down to the touch up
        // stays at or beyond maxDistance.
        if (Math.sqrt(Math.pow((this.upX - this.downX), 2) + Math.pow((this.upY - this.downY), 2))
                >= AppConfig.maxDistance) {
            // play sound only after the pointer moved far enough
            if (AppConfig.isTouchEnabled() && AppConfig.isSoundEnabled()) {
                soundPool.play(soundPoolMap.get(2), 5.0f, 5.0f, 0, 0, 1.0f);
            }

        }
    }

    public final int getDownY() {
        return downY;
    }

    public final void setDownY(int downY) {
        this.downY = downY;
    }

    /**
     * The time values are null until set, and effects unbox them.
     */
    public final Long getUpTime() {
        return upTime;
    }

    public final void setUpTime(Long upTime) {
        this.upTime = upTime;
    }

    public final Long getDownTime() {
        return downTime;
    }

    public final void setDownTime(Long downTime) {
        this.downTime = downTime;
    }

    public final Long getMoveTime() {
        return moveTime;
    }

    public final void setMoveTime(Long moveTime) {
        this.moveTime = moveTime;
    }
}
