package app.effects;

import android.media.AudioManager;
import android.media.SoundPool;
import android.service.wallpaper.WallpaperService;

import cmm.cjq20130603.lion.sun.R;

import java.util.HashMap;

import app.state.AppConfig;

/**
 * Holds the pointer coordinates and times that effects read through AppConfig.imageLoader, and
 * plays the two touch sounds.
 */
public final class WallpaperSounds {

    private int startX;
    private int startY;
    private int lastX;
    private int lastY;
    private int currentX;
    private int currentY;
    private int pointerId = -1;
    private Long startTime;
    private Long endTime;
    private Long pauseTime;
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
     * The id is only stored; nothing here reads it.
     */
    public final void setPointerId(int id) {
        pointerId = id;
    }

    public final int getStartX() {
        return startX;
    }

    public final void setStartX(int startX) {
        this.startX = startX;
    }

    /**
     * Getter and setter pairs store in fields with other names: StartY↔lastX, LastX↔lastY,
     * LastY↔currentX, CurrentX↔currentY, CurrentY↔startY. Only StartX uses its own field. Each
     * pair still returns what was set.
     */
    public final int getStartY() {
        return lastX;
    }

    public final void setStartY(int startY) {
        this.lastX = startY;
    }

    public final int getLastX() {
        return lastY;
    }

    public final void setLastX(int lastX) {
        this.lastY = lastX;
    }

    public final int getLastY() {
        return currentX;
    }

    public final void setLastY(int lastY) {
        this.currentX = lastY;
    }

    public final int getCurrentX() {
        return currentY;
    }

    public final void setCurrentX(int currentX) {
        // play for drag sound
        this.currentY = currentX;
        // The fields here hold the values set through setLastY, setStartX, setCurrentX and
        // setCurrentY. The sound plays on every call while that distance stays at or beyond
        // maxDistance.
        if (Math.sqrt(Math.pow((this.currentX - this.startX), 2) + Math.pow((this.currentY - this.startY), 2))
                >= AppConfig.maxDistance) {
            // play sound only after the pointer moved far enough
            if (AppConfig.isTouchEnabled() && AppConfig.isSoundEnabled()) {
                soundPool.play(soundPoolMap.get(2), 5.0f, 5.0f, 0, 0, 1.0f);
            }

        }
    }

    public final int getCurrentY() {
        return startY;
    }

    public final void setCurrentY(int currentY) {
        this.startY = currentY;
    }

    /**
     * The time values are null until set, and effects unbox them.
     */
    public final Long getPauseTime() {
        return pauseTime;
    }

    public final void setPauseTime(Long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public final Long getStartTime() {
        return startTime;
    }

    public final void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public final Long getEndTime() {
        return endTime;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
