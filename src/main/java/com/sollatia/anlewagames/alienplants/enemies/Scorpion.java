package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite that swings back and forth sideways at a constant speed. On each throttled
 * onHit it either starts moving in direction or reverses its current horizontal velocity without
 * changing its size. onUpdate restarts the lifetime and the clock that limits decisions to one per
 * INTERVAL, and the constructor calls it. onDraw places a pooled explosion at the sprite's center
 * and plays a sound.
 */
public final class Scorpion extends BaseSprite {
    public long lastTickTime;
    /**
     * Sign handed to scaleVelocityX when the sprite is stopped; unlike the zigzag sprites there is
     * no early return for 0.
     */
    public int direction;
    
    public Scorpion() {
        super(Assets.redLaser);
        
        zOrder = Z_ORDER;
        
        speedX = (int)(ENEMY_SPEED_X_RATIO * GameRenderer.scaleX);
        speedY = (int)(ENEMY_SPEED_Y_RATIO * GameRenderer.scaleY);
        
        onUpdate();
    }
    
    public @Override void onUpdate() {
        lifetime = LIFETIME;
        lastTickTime = GameRenderer.gameTime;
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
    	
    	// A stopped sprite is started with direction, which stays at zero speed if direction is 0.
    	// A moving one flips sign only, so 175 becomes -175 and then 175 again.
    	if (velocityX == 0) {
    		scaleVelocityX(direction);
    	} else {
    		velocityX = -velocityX;
    	}
    }
    
    private static final int Z_ORDER = 30;
    
    private static final int LIFETIME = 17;
    
    private static final long INTERVAL = 250;
    
    private static final float ENEMY_SPEED_X_RATIO = 175;
    private static final float ENEMY_SPEED_Y_RATIO = 350;
}
