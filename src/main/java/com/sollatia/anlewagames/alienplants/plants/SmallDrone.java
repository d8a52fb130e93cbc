/*
 * Builds a body-only enemy with superfli frames and no controller assigned. setVelocityX moves the
 * body between a four-frame idle loop and three-frame directional loops, tracked by type, and
 * onDeath spawns a pooled explosion at its centre.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Enemy with a FrameAnimation body and no attack behaviour.
 */
public final class SmallDrone extends Actor {

    public SmallDrone(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 522;
        armor = 100;

        body = new FrameAnimation(Assets.superfliC0, x, y, 4, 200);
        // Slot 3 is written only here, and other frame swaps touch slots 0 to 2, so idle cycles
        // superfliC2, superfliC0, superfliC1, superfliC0.
        body.frames[3] = Assets.superfliC0;
        resetFrames();

        // The cast truncates after scaling, so scaleX 0.9 gives 100, not 100.8.
        speedX = (int)(112 * GameRenderer.scaleX);
        speedY = (int)(112 * GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4; body.frameDelay = 200;
        body.frames[0] = Assets.superfliC2; body.frames[1] = Assets.superfliC0;
        body.frames[2] = Assets.superfliC1;
    }

    @Override
    public void setVelocityX(int velX) {
        // body.velocityX caches the last velocity, so repeated calls with it return at once. type
        // then skips reloading frames when only the speed changes.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            // A direction loads three frames at delay 80, with the left set listed L2, L1, L0.
            // Zero reloads idle only when a direction was active.
            if (velX > 0) {
                if (type != 1) { type = 1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.superfliR0; body.frames[1] = Assets.superfliR1;
                    body.frames[2] = Assets.superfliR2; }
            } else if (velX < 0) {
                if (type != -1) { type = -1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.superfliL2; body.frames[1] = Assets.superfliL1;
                    body.frames[2] = Assets.superfliL0; }
            } else {
                if (type != 0) resetFrames();
            }
        }
    }

    /**
     * Each reset sets health to 62 before Actor.reset runs.
     */
    @Override
    public void reset(int mapX, int mapY) { health = 62; super.reset(mapX, mapY); }

    @Override
    protected void onDeath() {
        // A null from the pool skips both the explosion and the sound.
        AnimatedSprite e = ExplosionPool.acquire(202);
        if (e != null) { explosion = e; e.objectId = objectId;
            e.setX(body.getCenterX()); e.setY(getCenterY());
            SoundManager.playExiExplosion(); }
    }
}
