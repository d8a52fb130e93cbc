package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite that moves only vertically, with a lifetime set by the constructor and
 * restored by onUpdate. onDraw places a pooled explosion of a different kind from the other plain
 * sprites at the sprite's center and plays a sound, unless the pool returns null.
 */
public final class Worm extends BaseSprite {
	public Worm() {
		super(Assets.crescent);
		
		zOrder = Z_ORDER;
		
		speedX = 0;
		// 385 scaled by scaleY and truncated; a scaleY of 1.5 gives 577.
		speedY = (int)(ENEMY_SPEED_Y_RATIO * GameRenderer.scaleY);
		
		lifetime = LIFETIME;
	}
	
    public @Override void onUpdate() {
        lifetime = LIFETIME;
    }
    
    public @Override void onDraw() {
    	AnimatedSprite explosion = ExplosionPool.acquire(102);
    	
    	if (explosion == null) {
    		return;
    	}
    	
    	// Set to -1 instead of an id of this sprite.
    	explosion.objectId = -1;
    	
    	explosion.setX(getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playEaExplosion();
    }
	
	private static final int Z_ORDER = 40;
	
	private static final int LIFETIME = 35;
	
	private static final float ENEMY_SPEED_Y_RATIO = 385;
}
