/*
 * Builds an enemy whose body animation and a separate four-frame wing move as one unit, with a
 * SlowTwinShotAttack controller. Each position setter changes the body first, then syncWing
 * re-centres the wing horizontally or alignWing sets its top wingOffset above the body's bottom.
 * totalWidth caches the combined height used by getHeight and both centre-Y methods. setVelocityX
 * swaps body frames by direction, tracked by type. update steps the wing before Actor's update,
 * and draw calls controller.onDraw, then draws the wing, then Actor's drawing.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.attacks.SlowTwinShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Enemy with a FrameAnimation body and a wing animation attached below it.
 */
public final class Gunship extends Actor {

    /**
     * The wing is a separate animation, so this class's overrides forward visibility, position and
     * frame stepping to it.
     */
    private FrameAnimation wing;
    private int wingOffset;
    /**
     * Combined height of body and wing less the overlap. getHeight returns it, and the centre-Y
     * methods halve it.
     */
    private int totalWidth;

    public Gunship(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 324;
        armor = 55;
        controller = new SlowTwinShotAttack(this);

        // Body animation
        body = new FrameAnimation(
                Assets.fliC0,
                x, y, 4, 200);
        // This is the only write to slot 3. Idle cycles fliC2, fliC0, fliC1, fliC0, and the
        // three-frame directional loops never reach this slot.
        body.frames[3] = Assets.fliC0;
        resetFrames();

        // Wing - 4 frames
        wingOffset = (int)(
                16 * com.sollatia.anlewagames.alienplants.levels
                        .GameRenderer.scaleY);
        wing = new FrameAnimation(
                com.sollatia.anlewagames.alienplants.levels
                        .Assets.wi0,
                x, y, 4, 120);
        // The order wi0, wi1, wi2, wi1 lets the wing flap back through wi1.
        wing.frames[0] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wi0;
        wing.frames[1] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wi1;
        wing.frames[2] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wi2;
        wing.frames[3] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wi1;
        syncWing();
        alignWing();

        // Example: body.height 40, wing.height 30 and wingOffset 16 give 54.
        totalWidth = body.height + wing.height - wingOffset;
        // The cast truncates, so scaleX 0.9 gives 58 rather than 58.5.
        speedX = (int)(
                65 * com.sollatia.anlewagames.alienplants.levels
                        .GameRenderer.scaleX);
        speedY = (int)(
                65 * com.sollatia.anlewagames.alienplants.levels
                        .GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 200;
        body.frames[0] = Assets.fliC2;
        body.frames[1] = Assets.fliC0;
        body.frames[2] = Assets.fliC1;
    }

    private void syncWing() {
        wing.setX(body.getCenterX());
    }

    private void alignWing() {
        // The wing's top sits wingOffset above the body's bottom, so they overlap: a bottom of 140
        // with offset 16 gives 124.
        wing.y = body.getBottom() - wingOffset;
    }

    @Override
    public float getCenterY() {
        // body.y 100 with totalWidth 54 gives 127, the middle of the whole block.
        return body.y + totalWidth / 2.0f;
    }

    // ========== ACTOR OVERRIDES ==========

    @Override
    public void setX(float x) {
        body.x = x;
        syncWing();
    }

    @Override
    public void setVelocityX(int velX) {
        // body.velocityX caches the last velocity, so repeat calls return early. type keeps a
        // same-direction speed change from reloading frames.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            // Positive and negative speeds each load a three-frame loop at delay 80, and zero
            // falls back to idle.
            if (velX > 0) {
                if (type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 80;
                    body.frames[0] = Assets.fliR0;
                    body.frames[1] = Assets.fliR1;
                    body.frames[2] = Assets.fliR2;
                }
            } else if (velX < 0) {
                if (type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 80;
                    body.frames[0] = Assets.fliL2;
                    body.frames[1] = Assets.fliL1;
                    body.frames[2] = Assets.fliL0;
                }
            } else {
                if (type != 0) resetFrames();
            }
        }
    }

    @Override
    public void reset(int mapX, int mapY) {
        health = 45;
        super.reset(mapX, mapY);
    }

    @Override
    public void setVisible(boolean v) {
        body.visible = v;
        wing.visible = v;
    }

    @Override
    public int getHeight() { return totalWidth; }

    @Override
    public void setY(float y) {
        body.y = y;
        alignWing();
    }

    @Override
    protected void onDeath() {
        // A null from the pool leaves explosion unset and skips the sound.
        AnimatedSprite e = ExplosionPool.acquire(
                203);
        if (e != null) {
            explosion = e;
            e.objectId = objectId;
            e.setX(body.getCenterX());
            e.setY(getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public void setCenterX(float x) {
        // Unlike setX, this goes through the body's own setX before re-centring the wing.
        body.setX(x);
        syncWing();
    }

    @Override
    public void update() {
        wing.advanceFrame();
        super.update();
    }

    @Override
    public void setCenterY(float y) {
        // Reverses getCenterY: y 127 and totalWidth 54 give body.y 100.
        body.y = y - totalWidth / 2.0f;
        alignWing();
    }

    @Override
    public void draw() {
        // Stacking order: controller output, then the wing, then Actor.draw over them.
        controller.onDraw();
        wing.draw();
        super.draw();
    }
}
