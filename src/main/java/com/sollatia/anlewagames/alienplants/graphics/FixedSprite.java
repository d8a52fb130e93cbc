/*
 * Image whose setters take centres and whose getters return centres, the right edge and the bottom
 * edge. visible starts true and nothing here changes it, so draw always paints. speedX and speedY
 * are stored but not used here.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class FixedSprite {
    private boolean visible;
    public int speedX;
    public int width;
    public int speedY;
    public int height;
    public float x;
    public float y;
    public Bitmap bitmap;

    public FixedSprite(Bitmap bmp) {
        bitmap = bmp;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        visible = true;
        x = 0f;
        y = 0f;
        speedX = 0;
        speedY = 0;
    }

    /**
     * Stores the left edge: width 20 and cx 100 give x 90, and getCenterX returns 100 again.
     */
    public final void setX(float cx) {
        x = cx - width / 2f;
    }

    public final float getCenterX() {
        return x + width / 2f;
    }

    public final float getBottom() {
        return y + height;
    }

    public final float getCenterY() {
        return y + height / 2f;
    }

    public final void setY(float cy) {
        y = cy - height / 2f;
    }

    public final void draw() {
        if (visible) {
            GameRenderer.canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    public final float getRight() {
        return x + width;
    }

}
