/*
 * Builds a two-part enemy: an animated body with a tail sprite hung beneath it, with a
 * QuickShotAttack controller attached. The setters for X, Y, center X and center Y move the body
 * first and then re-anchor the tail: centered horizontally on the body and gapSize above its
 * bottom edge. totalWidth, computed once in the constructor, is the combined vertical extent that
 * getHeight, getCenterY and setCenterY use, so the pair behaves as one object. update steps the
 * tail's frames before Actor's update, and draw runs the controller, then the tail, then the body.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.attacks.QuickShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class GreenShooterPlant extends Actor {
    /**
     * The tail overlaps the body by gapSize. For example, a 64-high body, a 48-high tail and
     * scaleY 1 give gapSize 16 and totalWidth 96.
     */
    private int gapSize, totalWidth;
    private FrameAnimation tailBody;

    public GreenShooterPlant(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 1246;
        armor = 187;
        controller = new QuickShotAttack(this);
        body = new FrameAnimation(Assets.superfleC0, pStartX, pStartY, 4, 100);
        // Slot 3 is written only here; resetState refills slots 0 to 2, which restores the
        // four-frame idle loop after walking.
        body.frames[3] = Assets.superfleC0;
        resetState();

        gapSize = (int)(16 * GameRenderer.scaleY);
        // The tail loops wa0, wa1, wa2, wa1 at a delay of 80, independent of the body's direction.
        tailBody = new FrameAnimation(Assets.wa0, pStartX, pStartY, 4, 80);
        tailBody.frames[0] = Assets.wa0;
        tailBody.frames[1] = Assets.wa1;
        tailBody.frames[2] = Assets.wa2;
        tailBody.frames[3] = Assets.wa1;
        // These calls read the body and write the tail, and totalWidth needs tailBody.height, so
        // all of them must follow the tail's creation.
        this.syncTailPosition();
        this.updateTailOffset();
        totalWidth = body.height + tailBody.height - gapSize;

        speedX = (int)(127 * GameRenderer.scaleX);
        speedY = (int)(127 * GameRenderer.scaleY);
    }

    private void resetState() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 100;
        body.frames[0] = Assets.superfleC2;
        body.frames[1] = Assets.superfleC0;
        body.frames[2] = Assets.superfleC1;
    }

    private void syncTailPosition() {
        tailBody.setX(body.getCenterX());
    }

    // the tail starts gapSize above the body's bottom edge
    private void updateTailOffset() {
        tailBody.y = body.getBottom() - gapSize;
    }

    @Override
    public final float getCenterY() {
        // body.y 200 with totalWidth 96 gives 248, the middle of the whole body-plus-tail stack.
        return body.y + totalWidth / 2f;
    }

    @Override
    public final void setX(final float pX) {
        body.x = pX;
        syncTailPosition();
    }

    // switches the walk animation only when the direction changes
    @Override
    public final void setVelocityX(final int pXVel) {
        // body.velocityX holds the last value passed. Calls of -3 then -6 load the left frames
        // once and only store -6 the second time. Zero resets to idle only if a walk set is
        // loaded.
        if(pXVel != body.velocityX) {
            body.velocityX = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    body.frames[0] = Assets.superfleR0;
                    body.frames[1] = Assets.superfleR1;
                    body.frames[2] = Assets.superfleR2;
                }
            } else if(pXVel < 0) {
                if(type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    body.frames[0] = Assets.superfleL2;
                    body.frames[1] = Assets.superfleL1;
                    body.frames[2] = Assets.superfleL0;
                }
            } else if(type != 0) {
                resetState();
            }
        }
    }

    @Override
    public final void reset(final int pRow, final int pLane) {
        health = 137;
        super.reset(pRow, pLane);
    }

    @Override
    public final void setVisible(final boolean pVal) {
        body.visible = pVal;
        tailBody.visible = pVal;
    }

    @Override
    public final int getHeight() {
        return totalWidth;
    }

    @Override
    public final void setY(final float pY) {
        body.y = pY;
        updateTailOffset();
    }

    @Override
    protected final void onDeath() {
        // a null from the pool means no blast, no sound and explosion unchanged
        AnimatedSprite explosion = ExplosionPool.acquire(203);
        if(explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            // Uses the overridden getCenterY, so the blast is centered on body and tail together.
            explosion.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public final void setCenterX(final float pX) {
        // Passes through body.setX instead of assigning body.x, then recenters the tail on the
        // body.
        body.setX(pX);
        syncTailPosition();
    }

    @Override
    public final void update() {
        tailBody.advanceFrame();
        super.update();
    }

    @Override
    public final void setCenterY(final float pY) {
        // Reverses getCenterY: 248 with totalWidth 96 sets body.y to 200, and the tail follows.
        body.y = pY - totalWidth / 2f;
        updateTailOffset();
    }

    @Override
    public final void draw() {
        // Drawn in the order controller, tail, body, so the body covers the part of the tail it
        // overlaps.
        controller.onDraw();
        tailBody.draw();
        super.draw();
    }
}
