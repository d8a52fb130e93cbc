/*
 * Runs a single-sprite plant enemy that sinks into view and then waits. Every 1500 ms it stops its
 * sideways drift and dives downward, then climbs back to the top. The retreating flag marks the
 * first descent and armed marks a dive in progress. runScript starts the phases and applyVelocity
 * ends them at the screen bounds. lastShotTime is the timer the two methods share; it is reset
 * when the first descent ends and when a dive returns to the top.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class SpittingPlant extends Actor {
    private boolean retreating, armed;
    private long lastShotTime;
    /**
     * edgeMargin is the left bound and also the gap kept at the right edge in maxX.
     */
    private int edgeMargin, maxX, minY, maxY;
    
    public SpittingPlant(int type, int layer,
            float x, float y) {
        super(type, layer);
        multiSprite = true;
        this.layer = 10000;
        health = 500;
        armor = 150;

        body = new FrameAnimation(Assets.vineIdleCenter,
                x, y, 4, 160);
        // Only the four-frame idle loop uses this fourth slot.
        body.frames[3] = Assets.vineIdleCenter;
        resetAnimation();
        
        speedX = (int) (60 * GameRenderer.scaleX);
        speedY = (int) (130 * GameRenderer.scaleY);
        retreating = true;
        armed = false;
        lastShotTime = GameRenderer.gameTime;
        edgeMargin = (int) (10 * GameRenderer.scaleX);
        maxX = GameRenderer.screenWidth - body.width - edgeMargin;
        minY = (int) (GameRenderer.topOffset + 10 * GameRenderer.scaleY);
        // Uses the superclass getHeight, since this class does not override it.
        maxY = (int) (GameRenderer.dpadActive.y - getHeight());
    }
    
    private void resetAnimation() {
        type = 0;
        body.frameCount = 4;
        body.frameDelay = 160;
        body.frames[0] = Assets.vineIdleLeft;
        body.frames[1] = Assets.vineIdleCenter;
        body.frames[2] = Assets.vineIdleRight;
    }
    
    @Override
    public final void setVelocityX(int velocityX) {
        if (velocityX == body.velocityX)
            return;
        
        body.velocityX = velocityX;
        if (velocityX > 0) {
            if (type != 1) {
                // Looking to the right
                type = 1;
                body.frameCount = 3;
                body.frameDelay = 60;
                body.frames[0] = Assets.vineSwayRight0;
                body.frames[1] = Assets.vineSwayRight1;
                body.frames[2] = Assets.vineSwayRight2;
            }
        } else if (velocityX < 0) {
            if (type != -1) {
                // Looking to the left
                type = -1;
                body.frameCount = 3;
                body.frameDelay = 60;
                body.frames[0] = Assets.vineSwayLeft0;
                body.frames[1] = Assets.vineSwayLeft1;
                body.frames[2] = Assets.vineSwayLeft2;
            }
        } else if (type != 0) {
            // Zero velocity returns the body to the idle frames, which happens when a dive starts.
            resetAnimation();
        }
    }
    
    public final void setLastShotTime(long lastShotTime) {
        this.lastShotTime = lastShotTime;
    }
    
    public final void setRetreating(boolean retreating) {
        this.retreating = retreating;
    }
    
    @Override
    protected final void onDeath() {
        // A null from the pool skips both the explosion and the sound.
        AnimatedSprite explosion = ExplosionPool.acquire(301);
        if (explosion != null) {
            this.explosion = explosion;
            explosion.objectId = objectId;
            explosion.setX(body.getCenterX());
            explosion.setY(getCenterY());
            SoundManager.playExplaExplosion();
        }
    }
    
    public final void setArmed(boolean armed) {
        this.armed = armed;
    }
    
    public final boolean getRetreating() {
        return retreating;
    }
    
    @Override
    public final void applyVelocity() {
        super.applyVelocity();
        
        // No bounds apply during the descent, which starts above minY.
        if (retreating)
            return;
        
        // Passing +1 or -1 to scaleVelocityX turns the plant back inward at a side bound.
        if (body.x < edgeMargin)
            scaleVelocityX(1f);
        else if (body.x > maxX)
            scaleVelocityX(-1f);
        
        // Coming back to the top ends the dive and restarts the 1500 ms wait from now.
        if (body.y < minY) {
            setY(minY);
            if (armed) {
                armed = false;
                lastShotTime = GameRenderer.gameTime;
            }
            setVelocityY(0);
        } else if (body.y > maxY) {
            // At the bottom the dive turns upward and a random side is picked for the rise,
            // because arming zeroed the sideways velocity.
            scaleVelocityY(-1f);
            scaleVelocityX(GameRenderer.random.nextInt(2)
                    != 0 ? 1f : -1f);
        }
    }
    
    @Override
    public final void runScript() {
        if (retreating) {
            // The descent starts while velocityY is 0. Once y reaches minY it stops and
            // drifts sideways.
            if (body.velocityY == 0)
                scaleVelocityY(1f);
            else if (body.y >= minY) {
                // Now stop
                retreating = false;
                // Starts the first 1500 ms wait from the moment the descent ends.
                lastShotTime = GameRenderer.gameTime;
                setVelocityY(0);
                scaleVelocityX(GameRenderer.random.nextInt(2)
                        == 0 ? -1f : 1f);
            }
        } else if (!armed) {
            // After 1500ms in place, stop and move down
            if (GameRenderer.gameTime - lastShotTime >= 1500) {
                // setVelocityX(0) switches to the idle frames, and the body then sinks until
                // applyVelocity turns it at maxY.
                armed = true;
                setVelocityX(0);
                scaleVelocityY(1f);
            }
        }
    }
    
    public final boolean isArmed() {
        return armed;
    }
    
    public final long getLastShotTime() {
        return lastShotTime;
    }
}
