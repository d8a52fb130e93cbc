/*
 * Runs a large enemy drone through three phases: a landing descent, a hidden patrol and repeated
 * attack dives. runScript switches phases on timers and coin flips from GameRenderer.random.
 * applyVelocity runs after the base movement and enforces the screen limits; crossing the top
 * limit is what ends a dive. The flags landing and attacking, plus the timestamp lastSwitchTime,
 * are shared state that both methods read and write. setVelocityX swaps the body's frame set
 * whenever the horizontal direction changes.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class LargeDrone extends Actor
{
    /**
     * Set in the constructor and cleared by runScript once the drone reaches topLimit while
     * moving; while true, applyVelocity returns before any limit check.
     */
    private boolean landing;
    /**
     * Set by runScript when a dive starts, and cleared by applyVelocity when the drone goes back
     * above topLimit.
     */
    private boolean attacking;
    /**
     * A GameRenderer.gameTime stamp, compared against the 1000 and 500 thresholds in runScript, so
     * it sets how often the script may act.
     */
    private long lastSwitchTime;
    /**
     * The four limits are computed once here from the scale factors, so later changes to
     * GameRenderer values do not move them.
     */
    private int leftLimit;
    private int rightLimit;
    private int topLimit;
    private int bottomLimit;
    
    public LargeDrone(final int layerIndex, final int healthIndex, final float x, final float y) {
        super(layerIndex, healthIndex);
        this.multiSprite = true;
        this.layer = 90000;
        this.health = 2250;
        this.armor = 325;
        this.body = new FrameAnimation(Assets.largeDroneIdle1, x, y, 4, 160);
        // resetFrames fills only slots 0 to 2, so slot 3 is set once here. The direction sets use
        // three frames, which leaves this slot holding Idle1 when the idle set comes back.
        this.body.frames[3] = Assets.largeDroneIdle1;
        this.resetFrames();
        // Speeds are scaled to the screen; for example, a scaleX of 1.5 gives a speedX of 150.
        this.speedX = (int)(100.0f * GameRenderer.scaleX);
        this.speedY = (int)(180.0f * GameRenderer.scaleY);
        this.landing = true;
        this.attacking = false;
        this.lastSwitchTime = GameRenderer.gameTime;
        this.leftLimit = (int)(10.0f * GameRenderer.scaleX);
        // Leaves the same margin on both sides; for example, screenWidth 800, body width 120 and
        // scaleX 1 give leftLimit 10 and rightLimit 670.
        this.rightLimit = GameRenderer.screenWidth - this.body.width - this.leftLimit;
        this.topLimit = (int)(GameRenderer.topOffset + 20.0f * GameRenderer.scaleY);
        // Keeps the drone's bottom edge at dpadActive.y; it reads getHeight, so it must come after
        // body is assigned.
        this.bottomLimit = (int)(GameRenderer.dpadActive.y - this.getHeight());
    }
    
    /**
     * Idle set: type 0 with four frames at a 160 delay.
     */
    private void resetFrames() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 160;
        this.body.frames[0] = Assets.largeDroneIdle3;
        this.body.frames[1] = Assets.largeDroneIdle1;
        this.body.frames[2] = Assets.largeDroneIdle2;
    }
    
    @Override
    public final void setVelocityX(final int velocityX) {
        // body.velocityX holds the last value passed here. An unchanged value returns early, so
        // the running animation is not reloaded every tick.
        if (velocityX == this.body.velocityX) {
            return;
        }
        this.body.velocityX = velocityX;
        // type records the loaded set (1 right, -1 left, 0 idle) so the same set is not reloaded;
        // the left frames are stored in reverse order.
        if (velocityX > 0) {
            if (this.type != 1) {
                this.type = 1;
                this.body.frameCount = 3;
                this.body.frameDelay = 40;
                this.body.frames[0] = Assets.largeDroneRight1;
                this.body.frames[1] = Assets.largeDroneRight2;
                this.body.frames[2] = Assets.largeDroneRight3;
            }
        }
        else if (velocityX < 0) {
            if (this.type != -1) {
                this.type = -1;
                this.body.frameCount = 3;
                this.body.frameDelay = 40;
                this.body.frames[0] = Assets.largeDroneLeft3;
                this.body.frames[1] = Assets.largeDroneLeft2;
                this.body.frames[2] = Assets.largeDroneLeft1;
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
        // The pool can return null. In that case there is no explosion and no sound, and explosion
        // is left unchanged.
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
        // The base movement runs first, so the limits are checked against the new position.
        super.applyVelocity();
        if (this.landing) {
            return;
        }
        // bounce off the side limits
        final float x = this.body.x;
        // On the sides only the direction changes and x is not clamped, so the drone can sit just
        // past a limit for a tick.
        if (x < this.leftLimit) {
            this.scaleVelocityX(1.0f);
        }
        else if (x > this.rightLimit) {
            this.scaleVelocityX(-1.0f);
        }
        final float y = this.body.y;
        // Reaching the top ends a dive: x stays clamped to the limit, the wait timer restarts, the
        // drone shows, vertical motion stops and a random horizontal direction is picked.
        if (y < this.topLimit) {
            this.setY((float)this.topLimit);
            if (this.attacking) {
                this.attacking = false;
                this.lastSwitchTime = GameRenderer.gameTime;
            }
            this.setVisible(true);
            this.setVelocityY(0);
            this.scaleVelocityX((GameRenderer.random.nextInt(2) != 0) ? 1.0f : -1.0f);
        }
        else if (y > this.bottomLimit) {
            this.setVisible(false);
            this.scaleVelocityY(-1.0f);
            if (GameRenderer.random.nextInt(2) == 0) {
                this.scaleVelocityX((GameRenderer.random.nextInt(2) != 0) ? 1.0f : -1.0f);
            }
        }
    }
    
    @Override
    public final void runScript() {
        if (this.landing) {
            // The first tick of landing starts the vertical motion; later ticks wait until the
            // topLimit check below succeeds.
            if (this.body.velocityY == 0) {
                this.scaleVelocityY(1.0f);
            }
            else if (this.body.y >= this.topLimit) {
                this.landing = false;
                // With the stamp set to 0, the 1000 wait is already met once gameTime is at least
                // 1000, so a dive can start on the very next tick.
                this.lastSwitchTime = 0L;
                this.setVisible(false);
                this.setVelocityY(0);
                // -1 + nextInt(3) gives -1, 0 or 1, so the patrol may also start with no
                // horizontal motion.
                this.scaleVelocityX(-1.0f + (float)GameRenderer.random.nextInt(3));
            }
        }
        else if (!this.attacking) {
            // After 1000 has passed, each tick has a 50% chance to start a dive; visibility is
            // flipped rather than set.
            if (GameRenderer.gameTime - this.lastSwitchTime >= 1000L && GameRenderer.random.nextInt(2) == 0) {
                this.attacking = true;
                this.lastSwitchTime = GameRenderer.gameTime;
                this.setVisible(!this.body.visible);
                this.scaleVelocityY(1.0f);
            }
        }
        else if (GameRenderer.gameTime - this.lastSwitchTime >= 500L) {
            this.lastSwitchTime = GameRenderer.gameTime;
            if (GameRenderer.random.nextInt(2) == 0) {
                // If the drone is stopped vertically or its bottom has reached the ship's top, it
                // reverses its horizontal direction or picks one.
                if (this.body.velocityY == 0 || this.body.y + this.getHeight() >= ProtoshipManager.ship.y) {
                    if (this.body.velocityY > 0) {
                        this.setVisible(false);
                    }
                    if (this.body.velocityX == 0) {
                        this.scaleVelocityX((GameRenderer.random.nextInt(2) == 0) ? -1.0f : 1.0f);
                    }
                    else {
                        this.setVelocityX(-this.body.velocityX);
                    }
                }
                // above the player: stop when aligned, otherwise steer towards it
                else if (Math.abs((int)(ProtoshipManager.ship.getCenterX() - this.body.getCenterX())) < (ProtoshipManager.ship.width + this.body.width) / 2) {
                    if (this.body.velocityX != 0) {
                        if (this.body.velocityY > 0) {
                            this.setVisible(false);
                        }
                        this.scaleVelocityX(0.0f);
                    }
                }
                else if (this.body.getCenterX() > ProtoshipManager.ship.getCenterX()) {
                    this.scaleVelocityX(-1.0f);
                }
                else {
                    this.scaleVelocityX(1.0f);
                }
            }
            else if (this.body.velocityY > 0) {
                this.setVisible(!this.body.visible);
            }
        }
    }
    
    public final boolean isAttacking() {
        return this.attacking;
    }
    
    public final long getLastSwitchTime() {
        return this.lastSwitchTime;
    }
}
