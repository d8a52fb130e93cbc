/*
 * Drives a sprite that steers sideways toward ProtoshipManager.ship. It re-decides its horizontal
 * direction at most once per INTERVAL of GameRenderer.gameTime and stops re-deciding once its
 * bottom edge reaches the ship's top. onUpdate restarts the lifetime and the steering clock, and
 * the constructor calls it so both start set. onDraw places a pooled explosion at the sprite's
 * center and plays its sound, or does nothing if the pool is empty.
 */
package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class Bat extends BaseSprite {
    /**
     * gameTime of the last steering decision, used to throttle onHit.
     */
    public long lastTickTime;
    
    public Bat() {
        super(Assets.enemyLeafBeam);
        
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
    	// Once the bottom edge is at or below the ship's top y, steering stops and the current
    	// horizontal velocity is kept.
    	if (y + height >= ProtoshipManager.ship.y) {
    		return;
    	}
    	
    	if ((GameRenderer.gameTime - lastTickTime) < INTERVAL) {
    		return;
    	}
    	
    	lastTickTime = GameRenderer.gameTime;
    	
    	// Centers nearer than half the summed widths mean the two overlap horizontally. With a
    	// ship 60 wide and this sprite 21 wide, the limit is 81 / 2 = 40 by integer division, and
    	// a distance of 39.9 truncates to 39, counting as overlap.
    	if (Math.abs((int)(ProtoshipManager.ship.getCenterX() - getCenterX())) < (ProtoshipManager.ship.width + width) / 2) {
    		// Skips scaleVelocityX when the sprite is already not moving sideways.
    		if (velocityX != 0) {
    			scaleVelocityX(0);
    		}
    	} else if (getCenterX() > ProtoshipManager.ship.getCenterX()) {
    		scaleVelocityX(-1);
    	} else {
    		scaleVelocityX(1);
    	}
    }
    
    private static final int Z_ORDER = 10020;
    
    private static final int LIFETIME = 15;
    
    private static final long INTERVAL = 250;
    
    private static final float ENEMY_SPEED_X_RATIO = 50;
    private static final float ENEMY_SPEED_Y_RATIO = 200;
}
