/*
 * Builds a body-only enemy with no wing and no controller assigned. setVelocityX swaps its body
 * between a four-frame idle loop and three-frame left or right loops, tracked by type, and onDeath
 * spawns a pooled explosion at its centre.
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
public final class Crawler extends Actor {

    public Crawler(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 220;
        armor = 60;

        body = new FrameAnimation(Assets.fiC0, x, y, 4, 200);
        // Slot 3 is written only here, and later frame swaps touch slots 0 to 2, so idle always
        // cycles fiC2, fiC0, fiC1, fiC0.
        body.frames[3] = Assets.fiC0;
        resetFrames();

        // The cast truncates after scaling, so scaleX 0.9 gives 72.
        speedX = (int)(80 * GameRenderer.scaleX);
        speedY = (int)(80 * GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4; body.frameDelay = 200;
        body.frames[0] = Assets.fiC2; body.frames[1] = Assets.fiC0;
        body.frames[2] = Assets.fiC1;
    }

    @Override
    public void setVelocityX(int velX) {
        // body.velocityX stores the last velocity, so identical calls are ignored. The type
        // checks keep the same direction at another speed from reloading frames.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            if (velX > 0) {
                if (type != 1) { type = 1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.fiR0; body.frames[1] = Assets.fiR1;
                    body.frames[2] = Assets.fiR2; }
            } else if (velX < 0) {
                if (type != -1) { type = -1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.fiL2; body.frames[1] = Assets.fiL1;
                    body.frames[2] = Assets.fiL0; }
            } else {
                // Zero velocity reloads the idle frames only when a directional loop was active.
                if (type != 0) resetFrames();
            }
        }
    }

    /**
     * Each reset restores health to 20 before delegating to Actor.reset.
     */
    @Override
    public void reset(int mapX, int mapY) { health = 20; super.reset(mapX, mapY); }

    @Override
    protected void onDeath() {
        // A null from the pool means no explosion is attached and no sound plays.
        AnimatedSprite e = ExplosionPool.acquire(201);
        if (e != null) { explosion = e; e.objectId = objectId;
            e.setX(body.getCenterX()); e.setY(getCenterY());
            SoundManager.playExaExplosion(); }
    }
}
