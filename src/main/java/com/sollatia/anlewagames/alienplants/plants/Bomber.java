/*
 * Builds an enemy actor whose body animation and a separate four-frame wing animation move as one
 * unit, with a TripleBurstBehavior controller. Each of the four position setters changes the body
 * first, then calls syncWing or alignWing so the wing follows, and the wing's top overlaps the
 * body's bottom by wingOffset. getHeight, getCenterY and setCenterY all use the combined extent
 * cached in totalWidth. setVelocityX swaps the body between an idle loop and left or right loops,
 * tracked by type. update steps the wing before Actor's update, and draw calls controller.onDraw,
 * then draws the wing, then Actor's drawing.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.attacks.TripleBurstBehavior;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Enemy with a FrameAnimation body and a wing animation attached below it.
 * The wing graphic tracks the body's position.
 */
public final class Bomber extends Actor {

    private FrameAnimation wing;   // Wing graphic - syncs with body

    /** Scaled overlap between the body's bottom edge and the wing's top. */
    private int wingOffset;

    /**
     * Body height plus wing height minus the overlap, cached at construction; getHeight,
     * getCenterY and setCenterY read it. Example: body 40, wing 30, offset 16 gives 54.
     */
    private int totalWidth;

    public Bomber(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 528;
        armor = 150;
        controller = new TripleBurstBehavior(this);

        // Body animation
        body = new FrameAnimation(
                Assets.superfliC0,
                x, y, 4, 200);

        // Slot 3 is written only here, because resetFrames and the directional sets write slots 0
        // to 2, so the idle loop cycles superfliC2, superfliC0, superfliC1, superfliC0.
        body.frames[3] = Assets.superfliC0;
        resetFrames();

        // Wing graphic - 4 frames
        wingOffset = (int)(
                16 * com.sollatia.anlewagames.alienplants.levels.GameRenderer.scaleY);
        wing = new FrameAnimation(
                com.sollatia.anlewagames.alienplants.levels.
                        Assets.wu0,
                x, y, 4, 120);
        // Frames wu0, wu1, wu2, wu1 sweep back through wu1 rather than jumping from wu2 to wu0.
        wing.frames[0] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wu0;
        wing.frames[1] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wu1;
        wing.frames[2] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wu2;
        wing.frames[3] = com.sollatia.anlewagames.alienplants.levels
                .Assets.wu1;
        syncWing();
        alignWing();

        totalWidth = body.height + wing.height - wingOffset;
        // The cast truncates, so scaleX 0.75 gives 67, not 67.5.
        speedX = (int)(
                90 * com.sollatia.anlewagames.alienplants.levels
                        .GameRenderer.scaleX);
        speedY = (int)(
                90 * com.sollatia.anlewagames.alienplants.levels
                        .GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 200;
        body.frames[0] = Assets.superfliC2;
        body.frames[1] = Assets.superfliC0;
        body.frames[2] = Assets.superfliC1;
    }

    /** Lines the wing up with the body's horizontal center. */
    private void syncWing() {
        wing.setX(body.getCenterX());
    }

    private void alignWing() {
        // Puts the wing's top wingOffset above the body's bottom: a bottom of 140 with offset 16
        // gives wing.y 124.
        wing.y = body.getBottom() - wingOffset;
    }

    @Override
    public float getCenterY() {
        // Centre of the whole body-and-wing block: body.y 100 and totalWidth 54 give 127.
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
        // body.velocityX keeps the last velocity, so repeated calls do nothing. type means only a
        // change of direction, or a stop, reloads frames.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            // Right and left each load a three-frame loop at delay 80, with the left set listed
            // L2, L1, L0. Zero falls back to the idle loop.
            if (velX > 0) {
                if (type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 80;
                    body.frames[0] = Assets.superfliR0;
                    body.frames[1] = Assets.superfliR1;
                    body.frames[2] = Assets.superfliR2;
                }
            } else if (velX < 0) {
                if (type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 80;
                    body.frames[0] = Assets.superfliL2;
                    body.frames[1] = Assets.superfliL1;
                    body.frames[2] = Assets.superfliL0;
                }
            } else {
                if (type != 0) resetFrames();
            }
        }
    }

    @Override
    public void reset(int mapX, int mapY) {
        health = 137;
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
        // acquire may return null, and then no explosion is attached and no sound plays.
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
        // Inverse of getCenterY: y 127 with totalWidth 54 gives body.y 100, and alignWing then
        // moves the wing along.
        body.y = y - totalWidth / 2.0f;
        alignWing();
    }

    @Override
    public void draw() {
        // Stacking order: controller output first, then the wing, then Actor.draw on top.
        controller.onDraw();
        wing.draw();
        super.draw();
    }
}
