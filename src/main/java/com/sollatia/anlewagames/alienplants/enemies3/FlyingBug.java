/*
 * Runs a single-sprite enemy that shows a four-frame idle loop when still and a three-frame walk
 * loop facing its direction of travel. The constructor sets layer, armor and screen-scaled speeds.
 * reset assigns health before Actor's reset, setVelocityX swaps frame sets, and onDeath places a
 * pooled explosion at the body's center.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class FlyingBug extends Actor {
    public FlyingBug(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 1142;
        armor = 162;
        body = new FrameAnimation(Assets.superfleC0, pStartX, pStartY, 4, 100);
        // Only the constructor fills slot 3; resetState refills slots 0 to 2, so the idle loop is
        // superfleC2, superfleC0, superfleC1, superfleC0.
        body.frames[3] = Assets.superfleC0;
        resetState();

        // The scaled product is truncated; 135 at scaleX 0.5 gives 67.
        speedX = (int)(135 * GameRenderer.scaleX);
        speedY = (int)(135 * GameRenderer.scaleY);
    }

    private void resetState() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 100;
        body.frames[0] = Assets.superfleC2;
        body.frames[1] = Assets.superfleC0;
        body.frames[2] = Assets.superfleC1;
    }

    // switches the walk animation only when the direction changes
    @Override
    public final void setVelocityX(final int pXVel) {
        // body.velocityX stores the last value passed in. Calls of 5 then 8 load the right-facing
        // frames once and only store 8 the second time. Zero goes back to idle only when a walk
        // set is showing.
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
        health = 112;
        super.reset(pRow, pLane);
    }

    @Override
    protected final void onDeath() {
        // a null from the pool skips the blast and the sound and leaves explosion as it was
        AnimatedSprite explosion = ExplosionPool.acquire(202);
        if(explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(this.getCenterY());
            SoundManager.playExiExplosion();
        }
    }
}
