/*
 * A body-only enemy actor with no tail and no controller. Its body plays a four-frame idle loop,
 * and setVelocityX switches it to a three-frame left or right loop when the direction changes. On
 * death it draws an explosion from ExplosionPool at the body's centre and plays its sound.
 * Position, size and drawing are inherited from Actor.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SproutPlant extends Actor {
    public SproutPlant(int row, int col, float x, float y) {
        super(row, col);
        this.layer = 330;
        this.armor = 70;
        this.body = new FrameAnimation(Assets.fuC0, x, y, 4, 200);
        // Frame 3 is set only here, so the idle sequence from resetIdleFrames is C2, C0, C1, C0.
        this.body.frames[3] = Assets.fuC0;
        this.resetIdleFrames();
        // Speeds are truncated after scaling: 85 at scaleX 2 gives 170.
        this.speedX = (int) (85.0f * GameRenderer.scaleX);
        this.speedY = (int) (85.0f * GameRenderer.scaleY);
    }

    /**
     * Sets type 0 and the idle loop; the direction loops never change frame 3, so it remains
     * valid.
     */
    private void resetIdleFrames() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.fuC2;
        this.body.frames[1] = Assets.fuC0;
        this.body.frames[2] = Assets.fuC1;
    }

    // Switches the body animation when the horizontal direction changes
    @Override
    public final void setVelocityX(int value) {
        // body.velocityX holds the last direction value. Repeating it changes nothing, and zero
        // returns to idle.
        if (value == this.body.velocityX) {
            return;
        }

        this.body.velocityX = value;
        // type records 1 for right and -1 for left, so a new value with the same sign keeps the
        // running loop.
        if (value > 0) {
            if (this.type != 1) {
                this.type = 1;
                this.body.frameCount = 3;
                this.body.frameDelay = 80;
                this.body.frames[0] = Assets.fuR0;
                this.body.frames[1] = Assets.fuR1;
                this.body.frames[2] = Assets.fuR2;
            }
            return;
        }

        if (value < 0) {
            if (this.type != -1) {
                this.type = -1;
                this.body.frameCount = 3;
                this.body.frameDelay = 80;
                this.body.frames[0] = Assets.fuL2;
                this.body.frames[1] = Assets.fuL1;
                this.body.frames[2] = Assets.fuL0;
            }
            return;
        }

        if (this.type != 0) {
            this.resetIdleFrames();
        }
    }

    @Override
    public final void reset(int row, int col) {
        this.health = 25;
        super.reset(row, col);
    }

    @Override
    protected final void onDeath() {
        // If the pool returns null, no explosion or sound follows and explosion is left unchanged.
        AnimatedSprite explosion = ExplosionPool.acquire(201);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = this.objectId;
            explosion.setX(this.body.getCenterX());
            // The base getCenterY is used, as this actor has only a body.
            explosion.setY(this.getCenterY());
            SoundManager.playExaExplosion();
        }
    }
}
