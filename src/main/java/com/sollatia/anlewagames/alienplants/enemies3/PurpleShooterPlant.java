/*
 * Builds a two-part enemy, a body with a tail sprite beneath it, driven by a TwinShotAttack
 * controller. X, Y and center setters move the body first and then re-anchor the tail, keeping it
 * centered on the body and gapSize above the body's bottom edge. totalWidth is the combined
 * vertical extent, fixed in the constructor. getHeight, getCenterY and setCenterY use it, so
 * callers see one object. update steps the tail's frames before Actor's update, and draw runs the
 * controller, then the tail, then the body.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.attacks.TwinShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class PurpleShooterPlant extends Actor {
    /**
     * With scaleY 1, a 64-high body and a 48-high tail, gapSize is 16 and totalWidth is 64 + 48 -
     * 16 = 96.
     */
    private int gapSize, totalWidth;
    private FrameAnimation tailBody;

    public PurpleShooterPlant(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 1247;
        armor = 200;
        controller = new TwinShotAttack(this);
        body = new FrameAnimation(Assets.superfleC0, pStartX, pStartY, 4, 100);
        // Slot 3 is set only here; resetState rewrites slots 0 to 2, so stopping restores the
        // four-frame idle loop.
        body.frames[3] = Assets.superfleC0;
        resetState();

        gapSize = (int)(16 * GameRenderer.scaleY);
        // The tail cycles wi0, wi1, wi2, wi1 at a delay of 80, on its own timing apart from the
        // body.
        tailBody = new FrameAnimation(Assets.wi0, pStartX, pStartY, 4, 80);
        tailBody.frames[0] = Assets.wi0;
        tailBody.frames[1] = Assets.wi1;
        tailBody.frames[2] = Assets.wi2;
        tailBody.frames[3] = Assets.wi1;
        // The anchors need both sprites, and totalWidth reads tailBody.height, so this order after
        // the tail's creation matters.
        this.syncTailPosition();
        this.updateTailOffset();
        totalWidth = body.height + tailBody.height - gapSize;

        speedX = (int)(120 * GameRenderer.scaleX);
        speedY = (int)(120 * GameRenderer.scaleY);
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
        // For body.y 200 and totalWidth 96 this is 248, the midpoint of body and tail combined.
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
        // velocityX remembers the previous velocity; type guards keep a same-direction speed
        // change from restarting the walk frames
        if(pXVel != body.velocityX) {
            body.velocityX = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    // Slot 3 keeps the constructor's idle frame for when resetState sets the count
                    // back to four.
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
        health = 162;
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
        // when no explosion is free, nothing is shown or played and explosion stays as it was
        AnimatedSprite explosion = ExplosionPool.acquire(203);
        if(explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            // getCenterY here covers the tail as well, so the blast is centered on the whole
            // plant.
            explosion.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public final void setCenterX(final float pX) {
        // Goes through body.setX, not a direct write to body.x, then recenters the tail
        // horizontally on the body.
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
        // Inverse of getCenterY: 248 with totalWidth 96 gives body.y 200, then the tail is placed
        // below the body.
        body.y = pY - totalWidth / 2f;
        updateTailOffset();
    }

    @Override
    public final void draw() {
        // The controller draws first and the body last, so the body covers the overlap with the
        // tail.
        controller.onDraw();
        tailBody.draw();
        super.draw();
    }
}
