/*
 * Builds a body-only enemy with no controller assigned. setVelocityX switches its fli frames
 * between a four-frame idle loop and three-frame directional loops, tracked by type, and onDeath
 * places a pooled explosion at its centre.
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
public final class Hopper extends Actor {

    public Hopper(int mapX, int mapY, float x, float y) {
        super(mapX, mapY);

        layer = 221;
        armor = 40;

        body = new FrameAnimation(Assets.fliC0, x, y, 4, 200);
        // Slot 3 is written once, here. Frame swaps cover slots 0 to 2 only, so idle always cycles
        // fliC2, fliC0, fliC1, fliC0.
        body.frames[3] = Assets.fliC0;
        resetFrames();

        // The cast truncates after scaling, so scaleX 0.9 gives 67, not 67.5.
        speedX = (int)(75 * GameRenderer.scaleX);
        speedY = (int)(75 * GameRenderer.scaleY);
    }

    private void resetFrames() {
        type = 0;
        body.frameCount = 4; body.frameDelay = 200;
        body.frames[0] = Assets.fliC2; body.frames[1] = Assets.fliC0;
        body.frames[2] = Assets.fliC1;
    }

    @Override
    public void setVelocityX(int velX) {
        // body.velocityX remembers the last velocity, so repeat calls exit early. type keeps a
        // new speed in the same direction from swapping frames.
        if (velX != body.velocityX) {
            body.velocityX = velX;
            // A direction loads three frames at delay 80, with the left set listed L2, L1, L0.
            // Zero reloads idle only if a direction was active.
            if (velX > 0) {
                if (type != 1) { type = 1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.fliR0; body.frames[1] = Assets.fliR1;
                    body.frames[2] = Assets.fliR2; }
            } else if (velX < 0) {
                if (type != -1) { type = -1;
                    body.frameCount = 3; body.frameDelay = 80;
                    body.frames[0] = Assets.fliL2; body.frames[1] = Assets.fliL1;
                    body.frames[2] = Assets.fliL0; }
            } else {
                if (type != 0) resetFrames();
            }
        }
    }

    /**
     * Health returns to 25 on each reset, before Actor.reset runs.
     */
    @Override
    public void reset(int mapX, int mapY) { health = 25; super.reset(mapX, mapY); }

    @Override
    protected void onDeath() {
        AnimatedSprite e = ExplosionPool.acquire(202);
        // A null from the pool means no explosion and no sound.
        if (e != null) { explosion = e; e.objectId = objectId;
            e.setX(body.getCenterX()); e.setY(getCenterY());
            SoundManager.playExiExplosion(); }
    }
}
