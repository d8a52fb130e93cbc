/*
 * Builds a two-part enemy: an animated body with a separately animated tail hung beneath it,
 * driven by a TripleBurstBehavior controller. Each position setter moves the body first and then
 * re-anchors the tail, centering it horizontally on the body and placing it gapSize above the
 * body's bottom edge. totalWidth is fixed in the constructor as the combined vertical extent, and
 * getHeight, getCenterY and setCenterY all use it, so body and tail are measured and centered as
 * one object. update steps the tail's frames before Actor's update, and draw runs the controller,
 * then the tail, then the body.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.attacks.TripleBurstBehavior;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class BlueShooterPlant extends Actor {
    /**
     * gapSize is how far the tail overlaps the body. With a 64-high body, a 48-high tail and
     * scaleY 1, gapSize is 16 and totalWidth is 64 + 48 - 16 = 96.
     */
    private int gapSize, totalWidth;
    private FrameAnimation tailBody;

    public BlueShooterPlant(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 1248;
        armor = 212;
        controller = new TripleBurstBehavior(this);
        // Slot 3 is set once here; resetState rewrites only slots 0 to 2, so walking back to idle
        // restores the four-frame loop.
        body = new FrameAnimation(Assets.superfleC0, pStartX, pStartY, 4, 100);
        body.frames[3] = Assets.superfleC0;
        resetState();

        gapSize = (int)(16 * GameRenderer.scaleY);
        // The tail loops wu0, wu1, wu2, wu1 at a delay of 80, on its own timing apart from the
        // body's walk frames.
        tailBody = new FrameAnimation(Assets.wu0, pStartX, pStartY, 4, 80);
        tailBody.frames[0] = Assets.wu0;
        tailBody.frames[1] = Assets.wu1;
        tailBody.frames[2] = Assets.wu2;
        tailBody.frames[3] = Assets.wu1;
        // Both anchors read the body and write the tail, and totalWidth reads tailBody.height, so
        // these steps must come after the tail is created.
        this.syncTailPosition();
        this.updateTailOffset();
        totalWidth = body.height + tailBody.height - gapSize;

        speedX = (int)(112 * GameRenderer.scaleX);
        speedY = (int)(112 * GameRenderer.scaleY);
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
        // With totalWidth 96 and body.y 200 this returns 248: the middle of body and tail
        // together, not of the body alone.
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
        // velocityX holds the last velocity passed in; the type checks stop a speed change in the
        // same direction from reloading the frames
        if(pXVel != body.velocityX) {
            body.velocityX = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    // Slot 3 is untouched here, so it keeps the idle frame for when resetState
                    // sets the count back to four.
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
        health = 187;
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
        // with no explosion available nothing is shown or played and explosion keeps its old value
        AnimatedSprite explosion = ExplosionPool.acquire(203);
        if(explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            // Y comes from this class's getCenterY, so the blast sits at the middle of body and
            // tail combined.
            explosion.setX(body.getCenterX());
            explosion.setY(this.getCenterY());
            SoundManager.playExuExplosion();
        }
    }

    @Override
    public final void setCenterX(final float pX) {
        // The value goes through body.setX rather than straight into body.x; the tail is then
        // recentered on the body's new center.
        body.setX(pX);
        syncTailPosition();
    }

    @Override
    public final void update() {
        // The tail's frame steps before Actor's update.
        tailBody.advanceFrame();
        super.update();
    }

    @Override
    public final void setCenterY(final float pY) {
        // Inverse of getCenterY: setCenterY(248) with totalWidth 96 puts body.y at 200, then the
        // tail is re-anchored under it.
        body.y = pY - totalWidth / 2f;
        updateTailOffset();
    }

    @Override
    public final void draw() {
        // The controller draws first and the body last, so where body and tail overlap the body is
        // painted over the tail.
        controller.onDraw();
        tailBody.draw();
        super.draw();
    }
}
