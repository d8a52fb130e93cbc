/*
 * Runs a small enemy drone that descends to topLimit, then patrols sideways and, after a fixed
 * wait, dives and bounces back. Unlike the larger enemies, it never changes visibility, never
 * tracks the ship and uses no coin flips. runScript starts the patrol and each dive; applyVelocity
 * bounces off the limits and ends a dive at the top. The two methods share landing, attacking and
 * lastSwitchTime. setVelocityX swaps the frame set on each change of direction.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SmallDrone extends Actor
{
    /**
     * Cleared by runScript once the drone reaches topLimit while moving; until then applyVelocity
     * skips all limit checks.
     */
    private boolean landing;
    /**
     * Set by runScript when a dive starts and cleared by applyVelocity at the top.
     */
    private boolean attacking;
    /**
     * Stamped when landing ends and when a dive ends; the 1500 wait in runScript counts from it.
     */
    private long lastSwitchTime;
    private int leftLimit;
    private int rightLimit;
    private int topLimit;
    private int bottomLimit;
    
    public SmallDrone(final int layerIndex, final int healthIndex, final float x, final float y) {
        super(layerIndex, healthIndex);
        this.multiSprite = true;
        this.layer = 20000;
        this.health = 1000;
        this.armor = 200;
        this.body = new FrameAnimation(Assets.smallDroneIdle1, x, y, 4, 160);
        // resetFrames fills only slots 0 to 2, and the direction sets use three frames, so this
        // slot stays Idle1.
        this.body.frames[3] = Assets.smallDroneIdle1;
        this.resetFrames();
        this.speedX = (int)(75.0f * GameRenderer.scaleX);
        this.speedY = (int)(150.0f * GameRenderer.scaleY);
        this.landing = true;
        this.attacking = false;
        this.lastSwitchTime = GameRenderer.gameTime;
        this.leftLimit = (int)(10.0f * GameRenderer.scaleX);
        this.rightLimit = GameRenderer.screenWidth - this.body.width - this.leftLimit;
        // The drone stops 10 scaled pixels below topOffset, compared with 20 for LargeDrone.
        this.topLimit = (int)(GameRenderer.topOffset + 10.0f * GameRenderer.scaleY);
        // Reads getHeight, so it must come after body is assigned; it keeps the drone's bottom at
        // dpadActive.y.
        this.bottomLimit = (int)(GameRenderer.dpadActive.y - this.getHeight());
    }
    
    private void resetFrames() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 160;
        this.body.frames[0] = Assets.smallDroneIdle3;
        this.body.frames[1] = Assets.smallDroneIdle1;
        this.body.frames[2] = Assets.smallDroneIdle2;
    }
    
    @Override
    public final void setVelocityX(final int velocityX) {
        // body.velocityX keeps the last value set here, so repeated calls with the same value
        // return early.
        if (velocityX == this.body.velocityX) {
            return;
        }
        this.body.velocityX = velocityX;
        if (velocityX > 0) {
            if (this.type != 1) {
                this.type = 1;
                this.body.frameCount = 3;
                // Moving frames play at a 60 delay, slower than LargeDrone's 40.
                this.body.frameDelay = 60;
                this.body.frames[0] = Assets.smallDroneRight1;
                this.body.frames[1] = Assets.smallDroneRight2;
                this.body.frames[2] = Assets.smallDroneRight3;
            }
        }
        else if (velocityX < 0) {
            if (this.type != -1) {
                this.type = -1;
                this.body.frameCount = 3;
                this.body.frameDelay = 60;
                this.body.frames[0] = Assets.smallDroneLeft3;
                this.body.frames[1] = Assets.smallDroneLeft2;
                this.body.frames[2] = Assets.smallDroneLeft1;
            }
        }
        else if (this.type != 0) {
            this.resetFrames();
        }
    }
    
    public final void setLastSwitchTime(final long lastSwitchTime) {
        this.lastSwitchTime = lastSwitchTime;
    }
    
    public final void setLanding(final boolean landing) {
        this.landing = landing;
    }
    
    @Override
    protected final void onDeath() {
        final AnimatedSprite spawnExplosion = ExplosionPool.acquire(301);
        if (spawnExplosion != null) {
            this.explosion = spawnExplosion;
            spawnExplosion.objectId = this.objectId;
            spawnExplosion.setX(this.body.getCenterX());
            spawnExplosion.setY(this.getCenterY());
            SoundManager.playExplaExplosion();
        }
    }
    
    public final void setAttacking(final boolean attacking) {
        this.attacking = attacking;
    }
    
    public final boolean isLanding() {
        return this.landing;
    }
    
    @Override
    public final void applyVelocity() {
        super.applyVelocity();
        if (this.landing) {
            return;
        }
        // bounce off the side limits
        final float x = this.body.x;
        // On the sides only the direction flips; x is not clamped.
        if (x < this.leftLimit) {
            this.scaleVelocityX(1.0f);
        }
        else if (x > this.rightLimit) {
            this.scaleVelocityX(-1.0f);
        }
        final float y = this.body.y;
        // Reaching the top clamps y, ends a dive, restarts the wait and stops vertical motion; the
        // horizontal motion carries on.
        if (y < this.topLimit) {
            this.setY((float)this.topLimit);
            if (this.attacking) {
                this.attacking = false;
                this.lastSwitchTime = GameRenderer.gameTime;
            }
            this.setVelocityY(0);
        }
        else if (y > this.bottomLimit) {
            this.scaleVelocityY(-1.0f);
        }
    }
    
    @Override
    public final void runScript() {
        if (this.landing) {
            // The first landing tick starts the vertical motion; later ticks wait for the topLimit
            // check below.
            if (this.body.velocityY == 0) {
                this.scaleVelocityY(1.0f);
            }
            else if (this.body.y >= this.topLimit) {
                this.landing = false;
                this.lastSwitchTime = GameRenderer.gameTime;
                this.setVelocityY(0);
                // The patrol always starts rightward; after this, only side bounces change the
                // direction.
                this.scaleVelocityX(1.0f);
            }
        }
        else if (!this.attacking && GameRenderer.gameTime - this.lastSwitchTime >= 1500L) {
            this.attacking = true;
            this.scaleVelocityY(1.0f);
        }
    }
    
    public final boolean isAttacking() {
        return this.attacking;
    }
    
    public final long getLastSwitchTime() {
        return this.lastSwitchTime;
    }
}
