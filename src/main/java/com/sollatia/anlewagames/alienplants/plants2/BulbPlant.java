/*
 * An enemy actor drawn as one animated body whose frame set follows its horizontal direction. When
 * it dies it takes an explosion from a shared pool. The constructor builds a four-slot animation,
 * fills it through setIdle and scales its speeds by GameRenderer's scale factors. setVelocityX
 * then swaps between the idle set and a left or right set, and type records which set is loaded.
 */
package com.sollatia.anlewagames.alienplants.plants2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Single-part plant without a tip segment or end behaviour.
 */
public final class BulbPlant extends Actor {

    public BulbPlant(int objectId, int spawnLayer,
                     float x, float y) {
        super(objectId, spawnLayer);
        layer = 852;
        armor = 165;

        body = new FrameAnimation(Assets.superfloC0,
                x, y, 4, 200);
        // setIdle and the moving sets write only slots 0 to 2, so slot 3 keeps this frame, and it
        // is shown only while frameCount is 4.
        body.frames[3] = Assets.superfloC0;
        setIdle();

        // Scaled speeds are truncated to whole pixels: with scaleX 1.5, 125 * 1.5 = 187.5 becomes
        // 187.
        speedX = (int) (125 * GameRenderer.scaleX);
        speedY = (int) (125 * GameRenderer.scaleY);
    }

    private void setIdle() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 200;
        body.frames[0] = Assets.superfloC2;
        body.frames[1] = Assets.superfloC0;
        body.frames[2] = Assets.superfloC1;
    }

    @Override
    public void setVelocityX(int vx) {
        // body.velocityX stores the last vx, so a repeated value is ignored. type (0 idle, 1
        // right, -1 left) keeps a same-direction speed change from reloading frames.
        if (vx != body.velocityX) {
            body.velocityX = vx;

            if (vx > 0) {
                if (type != 1) {
                    type = 1;
                    // Three frames at delay 40 leave slot 3 out of the cycle and animate faster
                    // than the idle delay of 200.
                    body.frameCount = 3;
                    body.frameDelay = 40;
                    body.frames[0] = Assets.superfloR0;
                    body.frames[1] = Assets.superfloR1;
                    body.frames[2] = Assets.superfloR2;
                }
            } else if (vx < 0) {
                if (type != -1) {
                    type = -1;
                    body.frameCount = 3;
                    body.frameDelay = 40;
                    // Left-facing frames are loaded in reverse index order, L2 first.
                    body.frames[0] = Assets.superfloL2;
                    body.frames[1] = Assets.superfloL1;
                    body.frames[2] = Assets.superfloL0;
                }
            } else if (type != 0) {
                setIdle();
            }
        }
    }

    @Override
    public void reset(int objectId, int spawnLayer) {
        // Starting health is set before delegating to Actor's reset.
        health = 120;
        super.reset(objectId, spawnLayer);
    }

    @Override
    protected void onDeath() {
        AnimatedSprite explosion =
                ExplosionPool.acquire(202);
        // If the pool returns null, the explosion and sound are both skipped.
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            // The explosion is centred horizontally on the body and vertically on getCenterY,
            // which this class does not override.
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExiExplosion();
        }
    }
}
