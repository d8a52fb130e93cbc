/*
 * Runs an enemy whose single body animation switches between a four-frame idle cycle and
 * three-frame right or left cycles as its horizontal velocity changes. The type field records the
 * loaded cycle: 0 idle, 1 right, -1 left. setVelocityX swaps frames only when the direction
 * changes, and onDeath places a pooled explosion at the actor's centre.
 */
package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Bomber extends Actor {
    public Bomber(int col, int row, float startX, float startY) {
        super(col, row);
        this.layer = 512;
        this.armor = 90;
        this.body  = new FrameAnimation(Assets.superflaC0, startX, startY, 4, 200);
        // Slot 3 is set only here, since resetAnimation rewrites slots 0 to 2. The idle cycle
        // therefore runs C1, C0, C2, C0, and the three-frame moving cycles never reach slot 3.
        this.body.frames[3] = Assets.superflaC0;
        resetAnimation();

        // Speed scales with the screen and is truncated: a scaleX of 1.5 gives 145.5, which is
        // stored as 145.
        this.speedX = (int) (GameRenderer.scaleX * 97);
        this.speedY = (int) (GameRenderer.scaleY * 97);
    }

    /** Restores the idle frame cycle. Call when frameRate returns to 0. */
    private void resetAnimation() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 200;
        this.body.frames[0] = Assets.superflaC1;
        this.body.frames[1] = Assets.superflaC0;
        this.body.frames[2] = Assets.superflaC2;
    }

    @Override
    public final void setVelocityX(int rate) {
        // Repeated calls with an unchanged velocity do nothing.
        if (rate == this.body.velocityX) return;
        this.body.velocityX = rate;

        if (rate > 0) {
            // The new velocity is already stored, so a speed change in the same direction keeps
            // the current cycle running.
            if (this.type == 1) return;
            this.type = 1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.superflaR0;
            this.body.frames[1] = Assets.superflaR1;
            this.body.frames[2] = Assets.superflaR2;
        } else if (rate < 0) {
            if (this.type == -1) return;
            this.type = -1;
            this.body.frameCount = 3;
            this.body.frameDelay = 80;
            this.body.frames[0] = Assets.superflaL0;
            this.body.frames[1] = Assets.superflaL1;
            this.body.frames[2] = Assets.superflaL2;
        } else {
            if (this.type != 0) {
                resetAnimation();
            }
        }
    }

    @Override
    public final void reset(int col, int row) {
        // Every reset restores health to 45, then hands the same column and row to the base reset.
        this.health = 45;
        super.reset(col, row);
    }

    @Override
    protected final void onDeath() {
        AnimatedSprite exp = ExplosionPool.acquire(202);
        // An empty pool means no explosion and no sound.
        if (exp != null) {
            this.explosion        = exp;
            exp.objectId = this.objectId;
            // The explosion is centred horizontally on the body and vertically on the actor's
            // centre.
            exp.setX(this.body.getCenterX());
            exp.setY(this.getCenterY());
            SoundManager.playExiExplosion();
        }
    }
}
