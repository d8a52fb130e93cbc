package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite that zigzags sideways with a fast-growing swing. Once direction is non-zero,
 * each onHit past the INTERVAL throttle either starts sideways motion or reverses and enlarges it
 * by 1.4. onUpdate restarts the lifetime and the throttle clock, and the constructor calls it.
 * onDraw spawns a pooled explosion at the sprite's center with a sound.
 */
public final class Serpent extends BaseSprite {
    public long lastTickTime;
    /**
     * Sign passed to scaleVelocityX to start sideways motion; 0 makes onHit return at once.
     */
    public int direction;
    
    public Serpent() {
        super(Assets.blueLaser);
        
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
    	if (direction == 0) {
    		return;
    	}
    	
    	if ((GameRenderer.gameTime - lastTickTime) < INTERVAL) {
    		return;
    	}
    	
    	lastTickTime = GameRenderer.gameTime;
    	
    	// Reversal multiplies by 1.4 and truncates: from 100 the velocity goes to -140, then 196,
    	// then -274 because 274.4 truncates.
    	if (velocityX == 0) {
    		scaleVelocityX(direction);
    	} else {
    		velocityX = -(int)(velocityX * 1.4f);
    	}
    }
    
    private static final int Z_ORDER = 32;
    
    private static final int LIFETIME = 30;
    
    private static final long INTERVAL = 250;
    
    private static final float ENEMY_SPEED_X_RATIO = 250;
    private static final float ENEMY_SPEED_Y_RATIO = 400;
}
