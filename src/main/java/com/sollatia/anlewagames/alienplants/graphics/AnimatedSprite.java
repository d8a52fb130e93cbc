/*
 * Frame animation that stops at its last frame instead of wrapping, keeping its centre fixed when
 * frames differ in size. advance skips its first call after construction or reset, then steps one
 * frame each time GameRenderer.gameTime has moved frameDelay past the last step. frames starts
 * empty and must be filled before any frame change.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public abstract class AnimatedSprite {
    protected int lastFrame;
    private int width;
    private int height;
    public float x;
    public float y;
    private int frameCount;
    protected Bitmap[] frames;
    private long frameDelay;
    public int frame;
    private boolean started;
    private long lastAdvanceTime;
    public int hold;
    public int objectId;
    public Bitmap bitmap;

    public AnimatedSprite(Bitmap bmp, int numFrames, long delay) {
        bitmap = bmp;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Starts centred on the origin.
        x = 0f - width / 2f;
        y = 0f - height / 2f;
        frameCount = numFrames;
        frames = new Bitmap[frameCount];
        frameDelay = delay;
        frame = 0;
        started = true;
        lastAdvanceTime = GameRenderer.gameTime;
        objectId = -1;
    }

    public final float getCenterY() {
        return y + height / 2f;
    }

    public final void setX(float cx) {
        x = cx - width / 2f;
    }

    /**
     * Out-of-range frames are clamped: with 5 frames, setFrame(7) gives frame 4 and setFrame(-2)
     * gives 0. Asking for the current frame does nothing, so the bitmap is not reloaded.
     */
    public final void setFrame(int f) {
        if (f != frame) {
            float cx;
            float cy;

            if (f < 0) {
                frame = 0;
            } else if (f > frameCount - 1) {
                frame = frameCount - 1;
            } else {
                frame = f;
            }
            cx = getCenterX();
            cy = getCenterY();
            bitmap = frames[frame];
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            setX(cx);
            setY(cy);
        }
    }

    public final float getCenterX() {
        return x + width / 2f;
    }

    public final void setY(float cy) {
        y = cy - height / 2f;
    }

    /**
     * lastFrame defaults to 0, so this is true from the start unless a subclass sets it;
     * isAtLastFrame instead tests against frameCount.
     */
    public final boolean isFinished() {
        return (frame >= lastFrame);
    }

    public final boolean isAtLastFrame() {
        return (frame == frameCount - 1);
    }

    public final void advance() {
        // The first call after construction or reset only clears started, so frame 0 is shown for
        // at least one call.
        if (started) {
            started = false;
        } else if (GameRenderer.gameTime - lastAdvanceTime >= frameDelay) {
            lastAdvanceTime = GameRenderer.gameTime;
            setFrame(frame + 1);
        }
    }

    public final void reset() {
        setFrame(0);
        started = true;
        lastAdvanceTime = GameRenderer.gameTime;
    }
}
