/*
 * Runs a single-sprite enemy whose body animation follows its horizontal movement: a four-frame
 * idle loop when still, and three-frame walk loops facing right or left. The constructor sets
 * layer, armor and screen-scaled speeds. reset sets health before handing off to Actor's reset.
 * setVelocityX swaps frame sets on a change of direction, and onDeath places a pooled explosion at
 * the body's center.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class BigCrab extends Actor {
    public BigCrab(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 1040;
        armor = 70;
        // Slot 3 is written only here, and resetState refills only slots 0 to 2, so the idle loop
        // is feC2, feC0, feC1, feC0 at a delay of 100.
        body = new FrameAnimation(Assets.feC0, pStartX, pStartY, 4, 100);
        body.frames[3] = Assets.feC0;
        resetState();

        // Speeds are scaled to the screen and truncated to int; with scaleX 1.5 the horizontal
        // speed is 240.
        speedX = (int)(160 * GameRenderer.scaleX);
        speedY = (int)(160 * GameRenderer.scaleY);
    }

    private void resetState() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 100;
        body.frames[0] = Assets.feC2;
        body.frames[1] = Assets.feC0;
        body.frames[2] = Assets.feC1;
    }

    // switches the walk animation only when the direction changes
    @Override
    public final void setVelocityX(final int pXVel) {
        // the last velocity is kept in velocityX; only a change of sign swaps frame sets, and
        // zero returns to idle
        if(pXVel != body.velocityX) {
            body.velocityX = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    // Slot 3 is left alone, so it still holds the idle frame from the constructor
                    // when resetState later sets the count back to four.
                    body.frames[0] = Assets.feR0;
                    body.frames[1] = Assets.feR1;
                    body.frames[2] = Assets.feR2;
                }
            } else if(pXVel < 0) {
                if(type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
                    body.frames[0] = Assets.feL2;
                    body.frames[1] = Assets.feL1;
                    body.frames[2] = Assets.feL0;
                }
            } else if(type != 0) {
                resetState();
            }
        }
    }

    @Override
    public final void reset(final int pRow, final int pLane) {
        health = 30;
        super.reset(pRow, pLane);
    }

    @Override
    protected final void onDeath() {
        // with nothing in the pool, no blast or sound plays and explosion keeps its old value
        AnimatedSprite explosion = ExplosionPool.acquire(201);
        if(explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(this.getCenterY());
            SoundManager.playExaExplosion();
        }
    }
}
