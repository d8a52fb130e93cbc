/*
 * Positioned image tagged with a sprite id and a layer; setX and setY take centres and store its
 * top-left corner, which Actor.drawSprite uses to lay out pooled elements.
 */
package com.sollatia.anlewagames.alienplants.graphics;

import android.graphics.Bitmap;

public abstract class HudElement {
    public int height;
    public float x;
    public float y;
    public int spriteId;
    public int layer;
    public int width;
    public Bitmap bitmap;

    public HudElement(Bitmap bmp, int resId, int ld) {
        bitmap = bmp;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        x = 0f;
        y = 0f;
        spriteId = resId;
        layer = ld;
    }

    public final void setX(float cx) {
        x = cx - width / 2f;
    }

    public final void setY(float cy) {
        y = cy - height / 2f;
    }
}
