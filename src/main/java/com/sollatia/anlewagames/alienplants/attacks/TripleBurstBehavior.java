/*
 * Gives an actor a three-bullet spread attack and a brief muzzle flash after each shot. onTrigger
 * fires only while ProtoshipManager.state is 1, once the cooldown has passed and while the actor's
 * lower edge is on screen. It then takes three pooled bullets, places them at the centre and 15
 * scaled units to each side, and sets actor.shotFired. onDraw, called from the owning actor's
 * draw, turns that flag into a timed flash at the same three offsets. The two methods share state
 * only through actor fields.
 */
package com.sollatia.anlewagames.alienplants.attacks;

import android.graphics.Bitmap;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.ActorController;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.EnemyBulletPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class TripleBurstBehavior extends ActorController {
    /**
     * timer is the minimum gap in GameRenderer.gameTime between shots, checked against
     * actor.lastShotTime in onTrigger.
     */
    public TripleBurstBehavior(Actor bindActor) {
        super(bindActor);
        this.stage = 150;
        this.timer = 750;
    }

    @Override
    public final void onTrigger() {
        int boundary;
        BaseSprite right;
        BaseSprite left;
        BaseSprite center;
        float spawnY;
        if (ProtoshipManager.state != 1) {
            return;
        }
        // Cooldown check: with lastShotTime 1000, a call at gameTime 1700 gives 700 < 750 and
        // returns, while a call at 1750 fires.
        if (GameRenderer.gameTime - this.actor.lastShotTime < this.timer) {
            return;
        }
        // Only fire while the lower edge of the actor is inside the play area
        boundary = (int) (this.actor.body.y + this.actor.getHeight());
        if (boundary <= GameRenderer.topOffset || boundary >= GameRenderer.screenHeight) {
            return;
        }
        // The shot time is stored before any bullet is taken, so the cooldown restarts even when
        // the pool yields no bullets.
        this.actor.lastShotTime = GameRenderer.gameTime;
        // shotFired marks a shot that has just been fired. onDraw turns it into flashShown plus
        // flashStartTime, which starts the mark timer.
        this.actor.shotFired = true;
        // Bullets start 10 scaled units below the actor's lower edge; with body.y 100, height 60
        // and scaleY 1.5, spawnY is 175.
        spawnY = this.actor.body.y + this.actor.getHeight() + (10.0f * GameRenderer.scaleY);
        // A null from the pool skips only that bullet; the other two and the sound still go ahead.
        left = EnemyBulletPool.spawnBullet(10010);
        if (left != null) {
            // With centre x 200 and scaleX 2, the left bullet goes to 170 and the right one to
            // 230.
            left.setX(this.actor.body.getCenterX() - (15.0f * GameRenderer.scaleX));
            left.y = spawnY;
            left.scaleVelocityY(1.0f);
        }

        center = EnemyBulletPool.spawnBullet(10010);
        if (center != null) {
            center.setX(this.actor.body.getCenterX());
            center.y = spawnY;
            center.scaleVelocityY(1.0f);
        }

        right = EnemyBulletPool.spawnBullet(10010);
        if (right != null) {
            right.setX(this.actor.body.getCenterX() + (15.0f * GameRenderer.scaleX));
            right.y = spawnY;
            right.scaleVelocityY(1.0f);
        }

        SoundManager.playEnemyLightBeam();
    }

    @Override
    public final void onDraw() {
        Bitmap indicator;
        float indicatorW;
        float baseX;
        float baseY;
        // When no flash is showing, a pending shot starts one here, but the marks are first drawn
        // on the next call.
        if (!this.actor.flashShown) {
            if (this.actor.shotFired && ProtoshipManager.state == 1) {
                this.actor.shotFired = false;
                this.actor.flashShown = true;
                this.actor.flashStartTime = GameRenderer.gameTime;
            }

            return;
        }

        // A shot flagged while a flash is already showing is dropped, so it neither restarts nor
        // lengthens the current flash.
        if (this.actor.shotFired) {
            this.actor.shotFired = false;
        }

        // The marks under the three muzzles stay for 80 ms after a shot
        if (GameRenderer.gameTime - this.actor.flashStartTime >= 80L) {
            this.actor.flashShown = false;
        }

        // Once the 80 ms have passed, flashShown is cleared above, yet the marks are still painted
        // in this same call.
        if (ProtoshipManager.state != 1) {
            return;
        }

        indicator = Assets.enemyLightBeamFire;
        indicatorW = (float) indicator.getWidth();
        baseX = this.actor.body.getCenterX() - (indicatorW / 2.0f);
        baseY = this.actor.body.y + this.actor.getHeight();
        GameRenderer.canvas.drawBitmap(
                indicator,
                baseX - (15.0f * GameRenderer.scaleX),
                baseY,
                null
        );
        GameRenderer.canvas.drawBitmap(indicator, baseX, baseY, null);
        GameRenderer.canvas.drawBitmap(
                indicator,
                baseX + (15.0f * GameRenderer.scaleX),
                baseY,
                null
        );
    }
}
