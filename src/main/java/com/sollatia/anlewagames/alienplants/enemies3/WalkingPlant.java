/*
 * Builds a two-part enemy, an animated body with a tail sprite below it, using a SingleShotAttack
 * controller. Each of the X, Y and center setters moves the body and then re-anchors the tail,
 * centered on the body and gapSize above its bottom edge. totalWidth is the combined vertical
 * extent, computed once in the constructor. getHeight, getCenterY and setCenterY use it to treat
 * the pair as one object. update steps the tail's frames before Actor's update, and draw runs the
 * controller, then the tail, then the body.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.attacks.SingleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class WalkingPlant extends Actor {
    /**
     * gapSize is the overlap between tail and body. A 64-high body, a 48-high tail and scaleY 1
     * give gapSize 16 and totalWidth 96.
     */
    private int gapSize, totalWidth;
    private FrameAnimation tailBody;

    public WalkingPlant(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 943;
        armor = 75;
        controller = new SingleShotAttack(this);
        body = new FrameAnimation(Assets.fleC0, pStartX, pStartY, 4, 100);
        // Only the constructor writes slot 3; resetState refills slots 0 to 2, so the four-frame
        // idle loop comes back after walking.
        body.frames[3] = Assets.fleC0;
        resetState();

        gapSize = (int)(16 * GameRenderer.scaleY);
        // The tail loops wa0, wa1, wa2, wa1 at a delay of 80, separate from the body's frames.
        tailBody = new FrameAnimation(Assets.wa0, pStartX, pStartY, 4, 80);
        tailBody.frames[0] = Assets.wa0;
        tailBody.frames[1] = Assets.wa1;
        tailBody.frames[2] = Assets.wa2;
        tailBody.frames[3] = Assets.wa1;
        // Both anchors read body and write tailBody, and totalWidth needs tailBody.height, so
        // these lines must follow the tail's creation.
        this.syncTailPosition();
        this.updateTailOffset();
        totalWidth = body.height + tailBody.height - gapSize;

        speedX = (int)(85 * GameRenderer.scaleX);
        speedY = (int)(85 * GameRenderer.scaleY);
    }

    private void resetState() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 100;
        body.frames[0] = Assets.fleC2;
        body.frames[1] = Assets.fleC0;
        body.frames[2] = Assets.fleC1;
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
        // body.y 200 and totalWidth 96 give 248, the center of body and tail together.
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
        // velocityX holds the previous velocity; the type checks stop a same-direction speed
        // change from resetting the walk frames
        if(pXVel != body.velocityX) {
            body.velocityX = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    // Slot 3 is untouched, so it still holds the idle frame when resetState sets
                    // the count back to four.
                    body.frames[0] = Assets.fleR0;
                    body.frames[1] = Assets.fleR1;
                    body.frames[2] = Assets.fleR2;
                }
            } else if(pXVel < 0) {
                if(type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    body.frames[0] = Assets.fleL2;
                    body.frames[1] = Assets.fleL1;
                    body.frames[2] = Assets.fleL0;
                }
            } else if(type != 0) {
                resetState();
            }
        }
    }

    @Override
    public final void reset(final int pRow, final int pLane) {
        health = 55;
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
        // no pooled explosion means nothing is shown or played and explosion is unchanged
        AnimatedSprite explosion = ExplosionPool.acquire(203);
        if(explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            // The overridden getCenterY includes the tail, so the blast is centered on the whole
            // plant.
            explosion.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public final void setCenterX(final float pX) {
        // Sent through body.setX rather than written to body.x; the tail is then recentered on the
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
        // Reverses getCenterY: 248 with totalWidth 96 puts body.y at 200, and the tail is then
        // placed under the body.
        body.y = pY - totalWidth / 2f;
        updateTailOffset();
    }

    @Override
    public final void draw() {
        // Draw order is controller, tail, body, so the body is painted over the overlapping part
        // of the tail.
        controller.onDraw();
        tailBody.draw();
        super.draw();
    }
}
