package com.sollatia.anlewagames.alienplants.enemies;

import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Drives a sprite that steers sideways toward ProtoshipManager.ship. It checks at most once per
 * INTERVAL of gameTime and holds its velocity once its bottom reaches the ship's top. It differs
 * from the similar leaf-beam sprite in its timing, explosion kind and sound. onUpdate resets the
 * lifetime and zeroes the steering clock, and the constructor calls it. onDraw spawns a pooled
 * explosion at its center, or nothing if the pool is empty.
 */
public final class Spider extends BaseSprite {
    public long lastTickTime;
    
    public Spider() {
        super(Assets.enemyBigLeafBeam);
        
        zOrder = Z_ORDER;
        
        speedX = (int)(ENEMY_SPEED_X_RATIO * GameRenderer.scaleX);
        speedY = (int)(ENEMY_SPEED_Y_RATIO * GameRenderer.scaleY);
        
        onUpdate();
    }
    
    public @Override void onUpdate() {
        lifetime = LIFETIME;
        // Zero rather than gameTime, so the first onHit after construction or onUpdate passes the
        // throttle as soon as gameTime is at least INTERVAL.
        lastTickTime = 0;
    }
    
    public @Override void onDraw() {
    	AnimatedSprite explosion = ExplosionPool.acquire(201);
    	
    	if (explosion == null) {
    		return;
    	}
    	
    	explosion.objectId = -1;
    	
    	explosion.setX(getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playExaExplosion();
    }
    
    public @Override void onHit() {
    	// At or below the ship's top y, no further steering happens and the current horizontal
    	// velocity stays.
    	if (y + height >= ProtoshipManager.ship.y) {
    		return;
    	}
    	
    	if ((GameRenderer.gameTime - lastTickTime) < INTERVAL) {
    		return;
    	}
    	
    	lastTickTime = GameRenderer.gameTime;
    	
    	// Overlap test against half the summed widths, using integer division: a ship 60 wide and
    	// this sprite 30 wide give a limit of 45. A center distance of 44.7 truncates to 44 and
    	// stops sideways motion.
    	if (Math.abs((int)(ProtoshipManager.ship.getCenterX() - getCenterX())) < (ProtoshipManager.ship.width + width) / 2) {
    		if (velocityX != 0) {
    			scaleVelocityX(0);
    		}
    	} else if (getCenterX() > ProtoshipManager.ship.getCenterX()) {
    		scaleVelocityX(-1);
    	} else {
    		scaleVelocityX(1);
    	}
    }
    
    private static final int Z_ORDER = 10021;
    
    private static final int LIFETIME = 40;
    
    private static final long INTERVAL = 150;
    
    private static final float ENEMY_SPEED_X_RATIO = 100;
    private static final float ENEMY_SPEED_Y_RATIO = 185;
}
