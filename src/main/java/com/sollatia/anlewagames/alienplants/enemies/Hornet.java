package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.levels.WaveSpawner;

/**
 * Describes a sprite that wanders toward smaller y until it locks onto a random live actor from
 * WaveSpawner.activeCells, then chases it with faster speeds. onHit decides at most once per
 * INTERVAL of gameTime. With no actors it drops any target and wanders; otherwise it keeps a
 * target while that target is in state 1 and not wholly past it, and re-picks or gives up when it
 * is not. target and targetId change together, each paired with useSmallSize or useLargeSize so
 * speed matches the mode. onUpdate clears the target and restores the slow speeds.
 */
public final class Hornet extends BaseSprite {
    public long lastTickTime;
    
    public Actor target;
    /**
     * objectId of target, or -1 with no target; used to notice when a fresh draw picks the same
     * actor.
     */
    public int targetId;
    
    public Hornet() {
        super(Assets.mysticArrow);
        
        zOrder = Z_ORDER;
        
        onUpdate();
    }
    
    private void useSmallSize() {
        speedX = (int)(ENEMY_SPEED_X_RATIO * GameRenderer.scaleX);
        speedY = (int)(ENEMY_SPEED_Y_RATIO * GameRenderer.scaleY);
    }
    
    private void useLargeSize() {
        speedX = (int)(ENEMY_SPEED_XR_RATIO * GameRenderer.scaleX);
        speedY = (int)(ENEMY_SPEED_YR_RATIO * GameRenderer.scaleY);
    }
    
    private void randomizeDirection() {
        // Vertical velocity is set toward smaller y at the current speedY. A stopped sprite gets
        // -1, 0 or 1 from nextInt(3) - 1; a moving one just reverses, so two calls in a row
        // restore its heading.
        velocityY = -speedY;
        
        if (velocityX == 0) {
            scaleVelocityX(GameRenderer.random.nextInt(3) - 1);
        } else {
            velocityX = -velocityX;
        }
    }
    
    public @Override void onUpdate() {
        lifetime = LIFETIME;
        
        useSmallSize();
        
        lastTickTime = GameRenderer.gameTime;
        targetId = -1;
        target = null;
    }
    
    public @Override void onDraw() {
    	AnimatedSprite explosion = ExplosionPool.acquire(101);
    	
    	if (explosion == null) {
    		return;
    	}
    	
    	explosion.objectId = -1;
    	
    	explosion.setX(getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playEaExplosion();
    }
    
    public @Override void onHit() {
        if ((GameRenderer.gameTime - lastTickTime) < INTERVAL) {
            return;
        }
        
        lastTickTime = GameRenderer.gameTime;
        
        // With no actors counted, any lock is dropped and the speeds return to the slow pair
        // before wandering.
        if (WaveSpawner.actorCount == 0) {
            if (target != null) {
                target = null;
                targetId = -1;
                useSmallSize();
            }
            
            randomizeDirection();
        } else {
            if (target == null) {
                // Picks a slot from count to selectedIndex inclusive: count 2 and selectedIndex 5
                // give nextInt(4), that is 0 to 3, so index 2 to 5. selectedIndex below count
                // makes nextInt throw IllegalArgumentException.
                Actor other = WaveSpawner.activeCells[
                        WaveSpawner.count + GameRenderer.random.nextInt(WaveSpawner.selectedIndex - WaveSpawner.count + 1)];
                
                // A candidate is refused if the slot is empty, it is not in state 1, or its bottom
                // (body.y plus getHeight) is at or below this y. The sprite then wanders and
                // retries after the next INTERVAL.
                if ((other == null) || (other.state != 1) || (other.body.y + other.getHeight() >= y)) {
                    randomizeDirection();
                    
                    return;
                }
                
                target = other;
                targetId = other.objectId;
                useLargeSize();
            } else {
                // The target is abandoned when it leaves state 1 or its top is below this sprite's
                // bottom, meaning it has been passed.
                if ((target.state != 1) || (target.body.y > y + height)) {
                    Actor other = WaveSpawner.activeCells[
                            WaveSpawner.count + GameRenderer.random.nextInt(WaveSpawner.selectedIndex - WaveSpawner.count + 1)];
                    
                    if (other == null) {
                        target = null;
                        targetId = -1;
                        useSmallSize();
                        randomizeDirection();
                        
                        return;
                    }
                    
                    // Drawing the same actor again drops the lock instead of keeping it, since
                    // that actor just failed the check above.
                    if (other.objectId == targetId) {
                        target = null;
                        targetId = -1;
                        useSmallSize();
                        randomizeDirection();
                        
                        return;
                    }
                    
                    if ((other.state != 1) || (other.body.y + other.getHeight() >= y)) {
                        target = null;
                        targetId = -1;
                        useSmallSize();
                        randomizeDirection();
                    
                        return;
                    }
                    
                    target = other;
                    targetId = other.objectId;
                    useLargeSize();
                }
            }
            
            // Reached only with a target set, kept or newly locked; speedY here is the large chase
            // value.
            velocityY = -speedY;
            
            // Horizontal overlap against half the summed widths, as in the other steering sprites:
            // a target 40 wide and this sprite 20 wide give a limit of 30, so a center gap of 29.5
            // truncates to 29 and halts sideways motion.
            if (Math.abs((int)(target.body.getCenterX() - getCenterX())) < (target.body.width + width) / 2) {
                if (velocityX != 0) {
                    scaleVelocityX(0);
                }
            } else if (getCenterX() > target.body.getCenterX()) {
                scaleVelocityX(-1);
            } else {
                scaleVelocityX(1);
            }
        }
    }
    
    private static final int Z_ORDER = 50;
    
    private static final int LIFETIME = 55;
    
    private static final long INTERVAL = 200;
    
    private static final float ENEMY_SPEED_X_RATIO = 50;
    private static final float ENEMY_SPEED_Y_RATIO = 250;
    
    private static final float ENEMY_SPEED_XR_RATIO = 275;
    private static final float ENEMY_SPEED_YR_RATIO = 400;
}
