/*
 * Image at a fixed top-left position that draws while visible; visible starts true and nothing
 * here changes it. Only the horizontal centre is exposed.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

public final class ToggleSprite {
    private float x;
    public int height;
    public Bitmap bitmap;
    private int width;
    public float y;
    private boolean visible;

    public ToggleSprite(Bitmap frame, float px, float py) {
        bitmap = frame;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        visible = true;
        x = px;
        y = py;
    }

    public final float getCenterX() {
        return x + width / 2f;
    }

    public final void draw() {
        if (visible) {
            GameRenderer.canvas.drawBitmap(bitmap, x, y, null);
        }
    }
}
