package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite with no horizontal speed that moves only vertically. onUpdate restores the
 * same lifetime the constructor sets. onDraw spawns a pooled explosion at its center and plays a
 * sound, and does nothing when the pool is empty.
 */
public final class Beetle extends BaseSprite {
	public Beetle() {
		super(Assets.bigMetalBall);
		
		zOrder = Z_ORDER;
		
		speedX = 0;
		// The vertical speed uses the constant named ENEMY_SPEED_X_RATIO with scaleY: 250 at
		// scaleY 1.5 gives 375.
		speedY = (int)(ENEMY_SPEED_X_RATIO * GameRenderer.scaleY);
		
		lifetime = LIFETIME;
	}
	
    public @Override void onUpdate() {
        lifetime = LIFETIME;
    }
    
    public @Override void onDraw() {
    	AnimatedSprite explosion = ExplosionPool.acquire(101);
    	
    	if (explosion == null) {
    		return;
    	}
    	
    	// Set to -1 rather than to an id of this sprite.
    	explosion.objectId = -1;
    	
    	explosion.setX(getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playEaExplosion();
    }
	
	private static final int Z_ORDER = 21;
	
	private static final int LIFETIME = 25;
	
	private static final float ENEMY_SPEED_X_RATIO = 250;
}
