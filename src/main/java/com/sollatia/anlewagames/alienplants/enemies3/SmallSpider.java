/*
 * Runs a single-sprite enemy with a four-frame idle loop when still and a three-frame walk loop in
 * its direction of travel. The constructor sets layer, armor and scaled speeds. reset sets health
 * before Actor's reset, setVelocityX swaps frame sets, and onDeath puts a pooled explosion at the
 * body's center.
 */
package com.sollatia.anlewagames.alienplants.enemies3;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SmallSpider extends Actor {
    public SmallSpider(final int pRow, final int pLane, final float pStartX, final float pStartY) {
        super(pRow, pLane);
        layer = 941;
        armor = 65;
        body = new FrameAnimation(Assets.fleC0, pStartX, pStartY, 4, 100);
        // Slot 3 is written only here; resetState refills slots 0 to 2, giving the idle loop
        // fleC2, fleC0, fleC1, fleC0.
        body.frames[3] = Assets.fleC0;
        resetState();

        // Truncated after scaling; 90 at scaleX 1.5 gives 135.
        speedX = (int)(90 * GameRenderer.scaleX);
        speedY = (int)(90 * GameRenderer.scaleY);
    }

    private void resetState() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 100;
        body.frames[0] = Assets.fleC2;
        body.frames[1] = Assets.fleC0;
        body.frames[2] = Assets.fleC1;
    }

    // switches the walk animation only when the direction changes
    @Override
    public final void setVelocityX(final int pXVel) {
        // The last velocity is kept in body.velocityX. 4 then 7 loads the right frames once, and
        // the second call just stores 7. Zero returns to idle only from a walk set.
        if(pXVel != body.velocityX) {
            body.velocityX = pXVel;
            if(pXVel > 0) {
                if(type != 1) {
                    type = 1;
                    body.frameCount = 3;
                    body.frameDelay = 20;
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
        health = 45;
        super.reset(pRow, pLane);
    }

    @Override
    protected final void onDeath() {
        // no free explosion means no visual, no sound and explosion unchanged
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
