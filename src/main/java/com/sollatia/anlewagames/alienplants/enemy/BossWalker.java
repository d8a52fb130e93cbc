/*
 * Builds a walking enemy whose single animated body swaps frame sets by horizontal direction: a
 * four-frame idle loop when still, and three-frame right or left loops at a faster delay while
 * moving. The constructor sets the layer, armor and screen-scaled speeds. reset assigns health
 * before the base reset runs, and onDeath places a pooled explosion at the body's center.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class BossWalker extends Actor {
	public BossWalker(int spawnCol, int objectId, float x, float y) {
		super(spawnCol, objectId);
		
		layer = 532;
		
		armor = 125;
		
		body = new FrameAnimation(Assets.superfluC0, x, y, 4, 200);
		// Slot 3 is filled only here and never touched by resetFrames, so the idle cycle is C1,
		// C0, C2, C0; in the moving states this slot lies past frameCount.
		body.frames[3] = Assets.superfluC0;
		
		resetFrames();
		
		// Speeds are scaled to the screen and truncated to int; at scaleX 1.5 the horizontal speed
		// is 180.
		speedX = (int)(GameRenderer.scaleX * 120f);
		speedY = (int)(GameRenderer.scaleY * 120f);
	}
	
	private void resetFrames() {
		type = 0;
		
		body.frameCount = 4;
		body.frameDelay = 200;
		
		body.frames[0] = Assets.superfluC1;
		body.frames[1] = Assets.superfluC0;
		body.frames[2] = Assets.superfluC2;
	}

	@Override
	public final void setVelocityX(int type) {
		// Acts only when the direction value changes, and the inner type checks skip reloading
		// frames that are already in place.
		if (type != body.velocityX) {
			body.velocityX = type;
			
			if (type > 0) {
				if (this.type != 1) {
					this.type = 1;
					
					body.frameCount = 3;
					body.frameDelay = 80;

					body.frames[0] = Assets.superfluR0;
					body.frames[1] = Assets.superfluR1;
					body.frames[2] = Assets.superfluR2;
				}
			} else if (type < 0) {
				if (this.type != -1) {
					this.type = -1;
					
					body.frameCount = 3;
					body.frameDelay = 80;

					body.frames[0] = Assets.superfluL0;
					body.frames[1] = Assets.superfluL1;
					body.frames[2] = Assets.superfluL2;
				}
			} else {
				if (this.type != 0) {
					resetFrames();
				}
			}
		}
	}

	@Override
	public final void reset(int spawnCol, int objectId) {
		health = 75;
		
		super.reset(spawnCol, objectId);
	}

	@Override
	protected final void onDeath() {
		AnimatedSprite explosionSprite = ExplosionPool.acquire(202);
		
		// A null from the pool means no explosion, no sound and an unchanged explosion.
		if (explosionSprite != null) {
			explosion = explosionSprite;
			explosionSprite.objectId = objectId;
			explosionSprite.setX(body.getCenterX());
			explosionSprite.setY(getCenterY());
			
			SoundManager.playExiExplosion();
		}
	}
}
