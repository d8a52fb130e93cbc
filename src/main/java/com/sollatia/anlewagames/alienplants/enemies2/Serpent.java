/*
 * Runs a two-part serpent enemy: a body plus a tail sprite kept under it, with positions,
 * visibility and height handled as one unit. Like the drones, it descends to topLimit and then
 * alternates hidden patrols with timed dives. runScript switches phases on timers and coin flips,
 * and applyVelocity enforces the screen limits after the base movement. On every runScript tick
 * where the body is visible and well above the ship, it fires through triggerCallback. Its
 * FastDropAttack controller is drawn before either sprite.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.attacks.FastDropAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Serpent extends Actor
{
    /**
     * The overlap between the body's bottom and the tail's top, scaled by scaleY.
     */
    private int gap;
    /**
     * A second sprite. update advances its frames, draw draws it before the body, and every
     * position setter moves it with the body.
     */
    private FrameAnimation tail;
    /**
     * The combined span of body and tail, used by getHeight, getCenterY, bottomLimit and the
     * checks against the ship.
     */
    private int totalHeight;
    /**
     * True from construction until runScript sees the body reach topLimit while moving; while
     * true, applyVelocity skips all limit checks.
     */
    private boolean descending;
    /**
     * Set by runScript together with scaleVelocityY(1.0f), and cleared by applyVelocity on
     * crossing topLimit.
     */
    private boolean ascending;
    private long lastSwitchTime;
    private int leftLimit;
    private int rightLimit;
    private int topLimit;
    private int bottomLimit;
    
    public Serpent(final int layerIndex, final int healthIndex, final float x, final float y) {
        super(layerIndex, healthIndex);
        this.multiSprite = true;
        this.layer = 120000;
        this.health = 2500;
        this.armor = 400;
        // controller is a FastDropAttack bound to this serpent. It draws its flash on every draw
        // and fires from runScript.
        this.controller = new FastDropAttack(this);
        this.body = new FrameAnimation(Assets.serpentIdle1, x, y, 6, 160);
        this.resetFrames();
        this.gap = (int)(44.0f * GameRenderer.scaleY);
        (this.tail = new FrameAnimation(Assets.serpentTail1, x, y, 4, 120)).frames[0] = Assets.serpentTail1;
        this.tail.frames[1] = Assets.serpentTail2;
        this.tail.frames[2] = Assets.serpentTail3;
        this.tail.frames[3] = Assets.serpentTail2;
        // Places the tail against the body's starting position before any movement.
        this.updateTailPosition();
        this.updateTailY();
        // body and tail overlap by the gap
        this.totalHeight = this.body.height + this.tail.height - this.gap;
        this.speedX = (int)(110.0f * GameRenderer.scaleX);
        this.speedY = (int)(180.0f * GameRenderer.scaleY);
        this.descending = true;
        this.ascending = false;
        this.lastSwitchTime = GameRenderer.gameTime;
        this.leftLimit = (int)(10.0f * GameRenderer.scaleX);
        this.rightLimit = GameRenderer.screenWidth - this.body.width - this.leftLimit;
        this.topLimit = (int)(GameRenderer.topOffset + 5.0f * GameRenderer.scaleY);
        // Uses totalHeight so that the tail's bottom, not the body's, stops at dpadActive.y.
        this.bottomLimit = (int)(GameRenderer.dpadActive.y - this.totalHeight);
    }
    
    /**
     * Idle set: four frames at a 160 delay, with Idle1 in slots 1 and 3.
     */
    private void resetFrames() {
        this.type = 0;
        this.body.frameCount = 4;
        this.body.frameDelay = 160;
        this.body.frames[0] = Assets.serpentIdle3;
        this.body.frames[1] = Assets.serpentIdle1;
        this.body.frames[2] = Assets.serpentIdle2;
        this.body.frames[3] = Assets.serpentIdle1;
    }
    
    private void updateTailPosition() {
        // Passes the body's center x to tail.setX; each x setter calls this, so the tail follows.
        this.tail.setX(this.body.getCenterX());
    }
    
    private void updateTailY() {
        // For example, body y 50, body height 100 and gap 44 put the tail at y 106.
        this.tail.y = this.body.getBottom() - this.gap;
    }
    
    @Override
    public final float getCenterY() {
        // Measured over body and tail together; for example, y 50 with totalHeight 136 gives 118,
        // which onDeath uses for the explosion.
        return this.body.y + this.totalHeight / 2.0f;
    }
    
    @Override
    public final void setX(final float x) {
        this.body.x = x;
        this.updateTailPosition();
    }
    
    @Override
    public final void setVelocityX(final int velocityX) {
        if (velocityX == this.body.velocityX) {
            return;
        }
        this.body.velocityX = velocityX;
        if (velocityX > 0) {
            if (this.type != 1) {
                this.type = 1;
                this.body.frameCount = 6;
                // Six frames at a 30 delay; the left set is loaded in reverse order.
                this.body.frameDelay = 30;
                this.body.frames[0] = Assets.serpentRight1;
                this.body.frames[1] = Assets.serpentRight2;
                this.body.frames[2] = Assets.serpentRight3;
                this.body.frames[3] = Assets.serpentRight4;
                this.body.frames[4] = Assets.serpentRight5;
                this.body.frames[5] = Assets.serpentRight6;
            }
        }
        else if (velocityX < 0) {
            if (this.type != -1) {
                this.type = -1;
                this.body.frameCount = 6;
                this.body.frameDelay = 30;
                this.body.frames[0] = Assets.serpentLeft6;
                this.body.frames[1] = Assets.serpentLeft5;
                this.body.frames[2] = Assets.serpentLeft4;
                this.body.frames[3] = Assets.serpentLeft3;
                this.body.frames[4] = Assets.serpentLeft2;
                this.body.frames[5] = Assets.serpentLeft1;
            }
        }
        else if (this.type != 0) {
            this.resetFrames();
        }
    }
    
    public final void setLastSwitchTime(final long lastSwitchTime) {
        this.lastSwitchTime = lastSwitchTime;
    }
    
    @Override
    public final void setVisible(final boolean visible) {
        // Both sprites share one visibility flag, so the runScript toggles that read body.visible
        // cover the tail too.
        this.body.visible = visible;
        this.tail.visible = visible;
    }
    
    @Override
    public final int getHeight() {
        return this.totalHeight;
    }
    
    @Override
    public final void setY(final float y) {
        this.body.y = y;
        this.updateTailY();
    }
    
    public final void setDescending(final boolean descending) {
        this.descending = descending;
    }
    
    @Override
    protected final void onDeath() {
        final AnimatedSprite spawnExplosion = ExplosionPool.acquire(302);
        if (spawnExplosion != null) {
            this.explosion = spawnExplosion;
            spawnExplosion.objectId = this.objectId;
            spawnExplosion.setX(this.body.getCenterX());
            spawnExplosion.setY(this.getCenterY());
            SoundManager.playExplaExplosion();
        }
    }
    
    @Override
    public final void setCenterX(final float centerX) {
        this.body.setX(centerX);
        this.updateTailPosition();
    }
    
    public final void setAscending(final boolean ascending) {
        this.ascending = ascending;
    }
    
    @Override
    public final void update() {
        // The tail's frame is advanced before super.update runs.
        this.tail.advanceFrame();
        super.update();
    }
    
    @Override
    public final void setCenterY(final float centerY) {
        // Inverse of getCenterY; for example, centerY 118 with totalHeight 136 puts the body at y
        // 50.
        this.body.y = centerY - this.totalHeight / 2.0f;
        this.updateTailY();
    }
    
    @Override
    public final void draw() {
        // onDraw runs on every draw, before either sprite is drawn.
        this.controller.onDraw();
        this.tail.draw();
        super.draw();
    }
    
    public final boolean isDescending() {
        return this.descending;
    }
    
    @Override
    public final void applyVelocity() {
        super.applyVelocity();
        if (this.descending) {
            return;
        }
        // bounce off the side limits
        final float x = this.body.x;
        if (x < this.leftLimit) {
            this.scaleVelocityX(1.0f);
        }
        else if (x > this.rightLimit) {
            this.scaleVelocityX(-1.0f);
        }
        final float y = this.body.y;
        // Reaching the top ends a dive: y is clamped, the wait restarts, the serpent shows,
        // vertical motion stops and a random horizontal direction is picked.
        if (y < this.topLimit) {
            this.setY((float)this.topLimit);
            if (this.ascending) {
                this.ascending = false;
                this.lastSwitchTime = GameRenderer.gameTime;
            }
            this.setVisible(true);
            this.setVelocityY(0);
            this.scaleVelocityX((GameRenderer.random.nextInt(2) != 0) ? 1.0f : -1.0f);
        }
        else if (y > this.bottomLimit) {
            this.setVisible(true);
            this.scaleVelocityY(-1.0f);
            if (GameRenderer.random.nextInt(2) == 0) {
                this.scaleVelocityX((GameRenderer.random.nextInt(2) != 0) ? 1.0f : -1.0f);
            }
        }
    }
    
    @Override
    public final void runScript() {
        if (this.descending) {
            if (this.body.velocityY == 0) {
                this.scaleVelocityY(1.0f);
            }
            else if (this.body.y >= this.topLimit) {
                this.descending = false;
                // The 2000 wait below is counted from the end of the descent.
                this.lastSwitchTime = GameRenderer.gameTime;
                this.setVisible(false);
                this.setVelocityY(0);
                // Starts the patrol moving left or right, never stopped.
                this.scaleVelocityX((GameRenderer.random.nextInt(2) != 0) ? 1.0f : -1.0f);
            }
        }
        else if (!this.ascending) {
            // After 2000 has passed, each tick has a 50% chance to start the vertical run, which
            // also makes the serpent visible.
            if (GameRenderer.gameTime - this.lastSwitchTime >= 2000L && GameRenderer.random.nextInt(2) == 0) {
                this.ascending = true;
                this.lastSwitchTime = GameRenderer.gameTime;
                this.setVisible(true);
                this.scaleVelocityY(1.0f);
            }
        }
        else if (GameRenderer.gameTime - this.lastSwitchTime >= 500L) {
            this.lastSwitchTime = GameRenderer.gameTime;
            if (GameRenderer.random.nextInt(2) == 0) {
                // Uses totalHeight, so the tail's bottom is what must reach the ship's top.
                if (this.body.velocityY == 0 || this.body.y + this.totalHeight >= ProtoshipManager.ship.y) {
                    if (this.body.velocityY > 0) {
                        this.setVisible(false);
                    }
                    if (this.body.velocityX == 0) {
                        this.scaleVelocityX((GameRenderer.random.nextInt(2) != 0) ? 1.0f : -1.0f);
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
            else {
                // Unlike LargeDrone, visibility toggles whatever velocityY is.
                this.setVisible(!this.body.visible);
            }
        }
        // fire while visible and far enough above the player
        if (this.body.visible && this.body.y + this.totalHeight < ProtoshipManager.ship.y - GameRenderer.scaleY * 47.0f) {
            this.triggerCallback();
        }
    }
    
    public final boolean isAscending() {
        return this.ascending;
    }
    
    public final long getLastSwitchTime() {
        return this.lastSwitchTime;
    }
}
