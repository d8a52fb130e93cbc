/*
 * Sprite that moves by velocity times GameRenderer.fadeAlpha on each applyVelocity and draws its
 * bitmap at its top-left corner. lifetime counts down through decreaseLifetime and never drops
 * below 0. The onHit, onUpdate and onDraw hooks do nothing here.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public abstract class BaseSprite {
    public int height;
    private Bitmap bitmap;
    public int width;
    public float x;
    public float y;
    public int velocityX;
    public int velocityY;
    public int lifetime;
    public int zOrder;
    protected int speedX = 0;
    protected int speedY = 0;

    public BaseSprite(Bitmap bmp) {
        bitmap = bmp;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        x = 0f;
        y = 0f;
        velocityX = 0;
        velocityY = 0;
    }

    /**
     * The cast truncates toward zero: speedX 5 and f 0.3 give 1.
     */
    public final void scaleVelocityX(float f) {
        velocityX = (int) (((float) speedX) * f);
    }

    /**
     * Takes a centre but stores the left edge: width 16 and cx 40 give x 32.
     */
    public final void setX(float cx) {
        x = cx - width / 2f;
    }

    public final void scaleVelocityY(float f) {
        velocityY = (int) (((float) speedY) * f);
    }

    public final float getCenterX() {
        return x + width / 2f;
    }

    public final float getCenterY() {
        return y + height / 2f;
    }

    /**
     * Removing more than remains stops at 0: lifetime 3 minus 5 gives 0.
     */
    public final void decreaseLifetime(int n) {
        lifetime = lifetime - n;
        if (lifetime < 0) {
            lifetime = 0;
        }
    }

    public void onHit() {

    }

    public void onUpdate() {

    }

    public void onDraw() {
    }

    public final void applyVelocity() {
        if (velocityX != 0) {
            x += velocityX * GameRenderer.fadeAlpha;
        }
        if (velocityY != 0) {
            y += velocityY * GameRenderer.fadeAlpha;
        }
    }

    public final void draw() {
        GameRenderer.canvas.drawBitmap(bitmap, x, y, null);
    }
}
