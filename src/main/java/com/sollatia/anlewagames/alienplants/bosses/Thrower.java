/*
 * Runs an enemy whose body animation reflects its horizontal motion: four idle frames when
 * velocity is zero, and three right-facing or left-facing frames otherwise. The type field (0, 1,
 * -1) remembers the loaded cycle so that setVelocityX rewrites frames only when direction flips.
 * reset restores health, and onDeath centres a pooled explosion on the actor.
 */
package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Thrower extends Actor {
    public Thrower(int col, int row, float atX, float atY) {
        super(col, row);
        this.layer = 110;
        this.armor = 50;
        this.body  = new FrameAnimation(Assets.faC0, atX, atY, 4, 200);
        // Slot 3 keeps faC0 for good, because resetAnimation fills only slots 0 to 2. This makes
        // the idle loop faC1, faC0, faC2, faC0; the moving cycles stop at three frames and never
        // show slot 3.
        this.body.frames[3] = Assets.faC0;
        resetAnimation();

        // With a scaleX of 0.75, 70 becomes 52.5 and is stored as 52.
        this.speedX = (int) (GameRenderer.scaleX * 70);
        this.speedY = (int) (GameRenderer.scaleY * 70);
    }

    /** Restores the idle frame cycle. Call when frameRate returns to 0. */
    private void resetAnimation() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.faC1;
        this.body.frames[1] = Assets.faC0;
        this.body.frames[2] = Assets.faC2;
    }

    @Override
    public final void setVelocityX(int frameRate) {
        // The frameRate parameter carries the velocity; an identical value changes nothing.
        if (frameRate == this.body.velocityX) return;
        this.body.velocityX = frameRate;

        if (frameRate > 0) {
            // The velocity is already updated here, so only a change of direction reloads frames.
            if (this.type == 1) return;
            this.type = 1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.faR0;
            this.body.frames[1] = Assets.faR1;
            this.body.frames[2] = Assets.faR2;
        } else if (frameRate < 0) {
            if (this.type == -1) return;
            this.type = -1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.faL0;
            this.body.frames[1] = Assets.faL1;
            this.body.frames[2] = Assets.faL2;
        } else {
            if (this.type != 0) {
                resetAnimation();
            }
        }
    }

    @Override
    public final void reset(int lane, int entry) {
        // Each reset sets health to 10, then passes lane and entry to the base reset.
        this.health = 10;
        super.reset(lane, entry);
    }

    @Override
    protected final void onDeath() {
        AnimatedSprite exp = ExplosionPool.acquire(201);
        // When the pool has no explosion to give, none is set and no sound plays.
        if (exp != null) {
            this.explosion        = exp;
            exp.objectId = this.objectId;
            // The explosion is centred on the body's X and the actor's centre Y.
            exp.setX(this.body.getCenterX());
            exp.setY(this.getCenterY());
            SoundManager.playExaExplosion();
        }
    }
}
