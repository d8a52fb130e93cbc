/*
 * Builds an enemy whose body animation and a four-frame wing below it move together, with a
 * SingleShotAttack controller. Position setters move the body, then syncWing centres the wing
 * horizontally and alignWing places its top wingOffset above the body's bottom. totalWidth caches
 * the combined height for getHeight and both centre-Y methods. update steps the wing before
 * Actor's update, and draw calls controller.onDraw, then draws the wing, then Actor's drawing.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.attacks.SingleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Enemy with a FrameAnimation body and a wing animation attached below it.
 */
public final class Cruiser extends Actor {

    private FrameAnimation wing;
    private int totalWidth;
    private int wingOffset;

    public Cruiser(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 223;
        armor = 50;
        controller = new SingleShotAttack(this);

        body = new FrameAnimation(Assets.fliC0, x, y, 4, 200);
        // Slot 3 is set only here, since resetFrames and the directional sets write slots 0 to 2,
        // so idle cycles fliC2, fliC0, fliC1, fliC0.
        body.frames[3] = Assets.fliC0;
        resetFrames();

        wingOffset = (int)(16 * GameRenderer.scaleY);
        wing = new FrameAnimation(Assets.wa0, x, y, 4, 120);
        // wa1 is repeated in slot 3 so the wing swings back rather than jumping from wa2 to wa0.
        wing.frames[0] = Assets.wa0; wing.frames[1] = Assets.wa1;
        wing.frames[2] = Assets.wa2; wing.frames[3] = Assets.wa1;
        syncWing();
        alignWing();

        // Example: body.height 40, wing.height 30 and offset 16 give 54. It is computed once, from
        // the heights at construction.
        totalWidth = body.height + wing.height - wingOffset;
        speedX = (int)(70 * GameRenderer.scaleX);
        speedY = (int)(70 * GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4; body.frameDelay = 200;
        body.frames[0] = Assets.fliC2; body.frames[1] = Assets.fliC0;
        body.frames[2] = Assets.fliC1;
    }

    private void syncWing() { wing.setX(body.getCenterX()); }
    /**
     * With a body bottom of 140 and offset 16, the wing's top lands at 124, overlapping the body.
     */
    private void alignWing() { wing.y = body.getBottom() - wingOffset; }

    /**
     * Middle of body plus wing: body.y 100 and totalWidth 54 give 127.
     */
    @Override public float getCenterY() { return body.y + totalWidth / 2.0f; }

    @Override
    public void setX(float x) { body.x = x; syncWing(); }

    @Override
    public void setVelocityX(int velX) {
        // body.velocityX caches the last velocity, so a repeated value is a no-op. type stops
        // same-direction speed changes from reloading frames.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            // Either direction loads a three-frame loop at delay 80, and zero restores idle
            // through resetFrames.
            if (velX > 0) {
                if (type != 1) { type = 1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.fliR0; body.frames[1] = Assets.fliR1;
                    body.frames[2] = Assets.fliR2; }
            } else if (velX < 0) {
                if (type != -1) { type = -1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.fliL2; body.frames[1] = Assets.fliL1;
                    body.frames[2] = Assets.fliL0; }
            } else {
                if (type != 0) resetFrames();
            }
        }
    }

    @Override
    public void reset(int mapX, int mapY) { health = 35; super.reset(mapX, mapY); }

    @Override
    public void setVisible(boolean v) { body.visible = v; wing.visible = v; }

    @Override public int getHeight() { return totalWidth; }

    @Override
    public void setY(float y) { body.y = y; alignWing(); }

    @Override
    protected void onDeath() {
        // If the pool returns null, nothing is attached and no sound plays.
        AnimatedSprite e = ExplosionPool.acquire(203);
        if (e != null) { explosion = e; e.objectId = objectId;
            e.setX(body.getCenterX()); e.setY(getCenterY());
            SoundManager.playExuExplosion(); }
    }

    @Override public void setCenterX(float x) { body.setX(x); syncWing(); }
    @Override public void update() { wing.advanceFrame(); super.update(); }
    /**
     * Inverse of getCenterY: 127 with totalWidth 54 gives body.y 100.
     */
    @Override public void setCenterY(float y) { body.y = y - totalWidth / 2.0f; alignWing(); }

    @Override
    public void draw() {
        controller.onDraw();
        wing.draw();
        super.draw();
    }
}
