/*
 * Runs an enemy with one body animation that holds a four-frame idle cycle while still and a
 * three-frame right or left cycle while moving. The type field records which cycle is loaded: 0, 1
 * or -1. setVelocityX reloads frames only on a change of direction, reset restores health, and
 * onDeath positions a pooled explosion on the actor.
 */
package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Spitter extends Actor {
    public Spitter(int col, int row, float atX, float atY) {
        super(col, row);
        this.layer = 111;
        this.armor = 30;
        this.body  = new FrameAnimation(Assets.flaC0, atX, atY, 4, 200);
        // Only the constructor writes slot 3. The idle cycle reads C1, C0, C2, C0, and the moving
        // cycles, at three frames, leave slot 3 untouched.
        this.body.frames[3] = Assets.flaC0;
        resetAnimation();

        // A scaleX of 2 gives a speedX of 130; any fractional result is truncated by the int cast.
        this.speedX = (int) (GameRenderer.scaleX * 65);
        this.speedY = (int) (GameRenderer.scaleY * 65);
    }

    /** Restores the idle frame cycle. Call when frameRate returns to 0. */
    private void resetAnimation() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.flaC1;
        this.body.frames[1] = Assets.flaC0;
        this.body.frames[2] = Assets.flaC2;
    }

    @Override
    public final void setVelocityX(int frameRate) {
        // Despite its name, frameRate is the horizontal velocity. A repeated value returns at
        // once.
        if (frameRate == this.body.velocityX) return;
        this.body.velocityX = frameRate;

        if (frameRate > 0) {
            // Velocity is stored before this check, so speeding up to the right keeps the right
            // cycle already running.
            if (this.type == 1) return;
            this.type = 1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.flaR0;
            this.body.frames[1] = Assets.flaR1;
            this.body.frames[2] = Assets.flaR2;
        } else if (frameRate < 0) {
            if (this.type == -1) return;
            this.type = -1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.flaL0;
            this.body.frames[1] = Assets.flaL1;
            this.body.frames[2] = Assets.flaL2;
        } else {
            if (this.type != 0) {
                resetAnimation();
            }
        }
    }

    @Override
    public final void reset(int lane, int entry) {
        // Health goes back to 15 on every reset before the base reset receives lane and entry.
        this.health = 15;
        super.reset(lane, entry);
    }

    @Override
    protected final void onDeath() {
        AnimatedSprite exp = ExplosionPool.acquire(202);
        // With no explosion from the pool, none is set and no sound plays.
        if (exp != null) {
            this.explosion        = exp;
            exp.objectId = this.objectId;
            // The explosion takes the body's centre X and the actor's centre Y.
            exp.setX(this.body.getCenterX());
            exp.setY(this.getCenterY());
            SoundManager.playExiExplosion();
        }
    }
}
