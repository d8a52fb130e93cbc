package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite with small horizontal and large vertical speeds, both scaled from constants,
 * and a short lifetime. The constructor sets the lifetime, and each call to onUpdate restores it.
 * onDraw puts a pooled explosion at the sprite's center and plays a sound, or returns at once if
 * the pool has none free.
 */
public final class Mole extends BaseSprite {
	public Mole() {
		super(Assets.lightBeam);
		
		zOrder = Z_ORDER;
		
		// 40 and 325 are multiplied by the screen scales and truncated: scale 1.5 gives speeds 60
		// and 487.
		speedX = (int)(ENEMY_SPEED_X_RATIO * GameRenderer.scaleX);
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
    	
    	// Set to -1 rather than to an id of this sprite.
    	explosion.objectId = -1;
    	
    	explosion.setX(getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playEaExplosion();
    }
	
	private static final int Z_ORDER = 10;
	
	private static final int LIFETIME = 5;
	
	private static final float ENEMY_SPEED_X_RATIO = 40;
	private static final float ENEMY_SPEED_Y_RATIO = 325;
}
