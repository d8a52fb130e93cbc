/*
 * A body-only enemy actor with no controller or tail. Its body is a four-frame idle loop that
 * setVelocityX swaps for three-frame left or right loops when the direction changes. On death it
 * takes an explosion from the pool and places it at the body's centre. All other movement, drawing
 * and sizing come from Actor.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SimplePlant extends Actor {
    public SimplePlant(int row, int col, float x, float y) {
        super(row, col);
        this.layer = 331;
        this.armor = 50;
        this.body = new FrameAnimation(Assets.fluC0, x, y, 4, 200);
        // Frame 3 is set only here; resetIdleFrames fills 0 to 2, so the idle cycle is C2, C0, C1,
        // C0.
        this.body.frames[3] = Assets.fluC0;
        this.resetIdleFrames();
        // Scaled speeds are truncated: 80 at scaleX 1.5 gives 120.
        this.speedX = (int) (80.0f * GameRenderer.scaleX);
        this.speedY = (int) (80.0f * GameRenderer.scaleY);
    }

    /**
     * Marks type 0 and restores the idle loop; direction loops use three frames, so frame 3 is
     * never overwritten.
     */
    private void resetIdleFrames() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.fluC2;
        this.body.frames[1] = Assets.fluC0;
        this.body.frames[2] = Assets.fluC1;
    }

    // Switches the body animation when the horizontal direction changes
    @Override
    public final void setVelocityX(int value) {
        // body.velocityX holds the last direction value. Only a change swaps frames, and zero
        // returns to idle.
        if (value == this.body.velocityX) {
            return;
        }

        this.body.velocityX = value;
        // type is 1 for right and -1 for left, so a different positive value keeps the running
        // right loop.
        if (value > 0) {
            if (this.type != 1) {
                this.type = 1;
                this.body.frameCount = 3;
                this.body.frameDelay = 80;
                this.body.frames[0] = Assets.fluR0;
                this.body.frames[1] = Assets.fluR1;
                this.body.frames[2] = Assets.fluR2;
            }
            return;
        }

        if (value < 0) {
            if (this.type != -1) {
                this.type = -1;
                this.body.frameCount = 3;
                this.body.frameDelay = 80;
                this.body.frames[0] = Assets.fluL2;
                this.body.frames[1] = Assets.fluL1;
                this.body.frames[2] = Assets.fluL0;
            }
            return;
        }

        if (this.type != 0) {
            this.resetIdleFrames();
        }
    }

    @Override
    public final void reset(int row, int col) {
        this.health = 30;
        super.reset(row, col);
    }

    @Override
    protected final void onDeath() {
        // With a null from the pool there is no explosion, no sound, and explosion keeps its old
        // value.
        AnimatedSprite explosion = ExplosionPool.acquire(202);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = this.objectId;
            explosion.setX(this.body.getCenterX());
            // Uses the base getCenterY, since this class adds no tail.
            explosion.setY(this.getCenterY());
            SoundManager.playExiExplosion();
        }
    }
}
