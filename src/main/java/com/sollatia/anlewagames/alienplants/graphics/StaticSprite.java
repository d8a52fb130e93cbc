/*
 * Image at a top-left position that is drawn only while visible and tested against the touch point
 * in GameRenderer. isTouched checks the bitmap's own bounds inclusively, and isNearTouch widens
 * them by textScaleX and textScaleY on each side. The static isPointInRect applies the same
 * inclusive test to any rectangle.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class StaticSprite {
    public boolean visible;
    private int width;
    public int height;
    public float x;
    public float y;
    public Bitmap bitmap;

    public StaticSprite(Bitmap bmp, boolean isVisible, float posX, float posY) {
        bitmap = bmp;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        visible = isVisible;
        x = posX;
        y = posY;
    }

    /**
     * Edges count as inside: touchX equal to right still matches.
     */
    public static boolean isPointInRect(float left, float top, float right, float bottom) {
        return ((GameRenderer.touchX >= left) && (GameRenderer.touchX <= right) && (GameRenderer.touchY >= top) && (GameRenderer.touchY <= bottom));
    }

    public final float getRight() {
        return (x + width);
    }

    public final void setCenter(float cx, float cy) {
        x = cx - width / 2f;
        y = cy - height / 2f;
    }

    public final float getBottom() {
        return (y + height);
    }

    public final void draw() {
        if (visible) {
            GameRenderer.canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    /**
     * The margin is added on every side: x 100, width 50 and textScaleX 10 accept touchX from 90
     * to 160.
     */
    public final boolean isNearTouch() {
        return (GameRenderer.touchX >= (x - GameRenderer.textScaleX) && GameRenderer.touchX <= (x + width + GameRenderer.textScaleX) &&
                GameRenderer.touchY >= (y - GameRenderer.textScaleY) && GameRenderer.touchY <= (y + height + GameRenderer.textScaleY));
    }

    public final boolean isTouched() {
        return (GameRenderer.touchX >= x && GameRenderer.touchX <= (x + width) && GameRenderer.touchY >= y && GameRenderer.touchY <= (y + height));
    }
}
