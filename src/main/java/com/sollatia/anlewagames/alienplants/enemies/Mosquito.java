package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Describes a sprite that zigzags sideways with a growing swing. A non-zero direction starts it
 * moving, and each later onHit flips the horizontal velocity and enlarges it by a fifth, at most
 * once per INTERVAL of gameTime. onUpdate restarts the lifetime and the throttle clock, and the
 * constructor calls it. onDraw spawns a pooled explosion with sound at the sprite's center.
 */
public final class Mosquito extends BaseSprite {
    public long lastTickTime;
    /**
     * Sign passed to scaleVelocityX to start sideways motion; 0 disables onHit entirely.
     */
    public int direction;
    
    public Mosquito() {
        super(Assets.greenLaser);
        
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
    	
    	// A stopped sprite is started in direction; a moving one has its velocity reversed and
    	// multiplied by 1.2, truncated. From 100 this gives -120, then 144, then -172 because
    	// 172.8 truncates.
    	if (velocityX == 0) {
    		scaleVelocityX(direction);
    	} else {
    		velocityX = -(int)(velocityX * 1.2f);
    	}
    }
    
    private static final int Z_ORDER = 31;
    
    private static final int LIFETIME = 20;
    
    private static final long INTERVAL = 250;
    
    private static final float ENEMY_SPEED_X_RATIO = 200;
    private static final float ENEMY_SPEED_Y_RATIO = 365;
}
