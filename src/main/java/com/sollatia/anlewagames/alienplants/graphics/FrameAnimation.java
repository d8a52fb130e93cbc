/*
 * Looping frame animation with a position, velocity fields and visibility. advanceFrame steps to
 * the next frame, wrapping to 0, whenever GameRenderer.gameTime is frameDelay past the last step,
 * and draw paints the current frame at x, y. frames is allocated empty and must be filled before
 * the first step, since the frame passed to the constructor is not stored in it.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class FrameAnimation {
    public float x;
    public float y;
    public boolean visible;
    public int width;
    public int height;
    private Bitmap currentFrame;
    public Bitmap[] frames;
    public int frameCount;
    private int frameIndex;
    public int frameDelay;
    public int velocityX;
    public int velocityY;
    private long lastFrameTime;

    public FrameAnimation(Bitmap frame, float px, float py, int numFrames, int delay) {
        currentFrame = frame;
        width = currentFrame.getWidth();
        height = currentFrame.getHeight();
        visible = true;
        x = px;
        y = py;
        velocityX = 0;
        velocityY = 0;
        frameCount = numFrames;
        frames = new Bitmap[frameCount];
        // Always gives 0, but a frameCount of 0 throws ArithmeticException here.
        frameIndex = 0 % frameCount;
        frameDelay = delay;
        // With lastFrameTime 0, the first advanceFrame switches frames as soon as gameTime reaches
        // frameDelay.
        lastFrameTime = 0;
    }

    public final float getCenterX() {
        return x + width / 2f;
    }

    public final float getBottom() {
        return y + height;
    }

    public final void setX(float cx) {
        x = cx - width / 2f;
    }

    public final void advanceFrame() {
        if (GameRenderer.gameTime - lastFrameTime >= frameDelay) {
            lastFrameTime = GameRenderer.gameTime;
            // Wraps around: with 4 frames, index 3 goes back to 0.
            frameIndex = (frameIndex + 1) % frameCount;
            currentFrame = frames[frameIndex];
        }
    }

    public final void draw() {
        if (visible) {
            GameRenderer.canvas.drawBitmap(currentFrame, x, y, null);
        }
    }
}
