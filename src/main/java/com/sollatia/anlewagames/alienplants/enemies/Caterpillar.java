package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite with no horizontal speed and a vertical speed scaled from a constant. Its
 * lifetime is set in the constructor and restored by onUpdate. onDraw places a pooled explosion at
 * the sprite's center and plays a sound, unless the pool returns null.
 */
public final class Caterpillar extends BaseSprite {
	public Caterpillar() {
		super(Assets.metalBall);
		
		zOrder = Z_ORDER;
		
		speedX = 0;
		// 285 times scaleY, truncated to int; a scaleY of 1.5 gives 427.
		speedY = (int)(ENEMY_SPEED_Y_RATIO * GameRenderer.scaleY);
		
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
    	
    	// Set to -1 instead of an id of this sprite.
    	explosion.objectId = -1;
    	
    	explosion.setX(getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playEaExplosion();
    }
	
	private static final int Z_ORDER = 20;
	
	private static final int LIFETIME = 15;
	
	private static final float ENEMY_SPEED_Y_RATIO = 285;
}
