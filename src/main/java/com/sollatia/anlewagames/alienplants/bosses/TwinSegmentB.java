/*
 * Builds a two-part enemy like the other twin segment: a velocity-driven body animation plus a
 * looping tail tucked gap pixels up under it. Here the attack controller is SlowTwinShotAttack and
 * the tail cycles the wi frames. The body is the anchor for position: each overridden setter moves
 * it and then re-syncs the tail horizontally or vertically. span joins both heights so height,
 * centering and the death explosion see one shape. update advances the tail before the base
 * update, and draw paints controller, tail, then base.
 */
package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.attacks.SlowTwinShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class TwinSegmentB extends Actor {
	private FrameAnimation tail;
	/**
	 * 16 scaled by scaleY and truncated; at a scaleY of 2 the tail overlaps the body by 32 pixels.
	 */
	private int gap;
	/**
	 * body.height + tail.height - gap, fixed at construction; body 40, tail 30 and gap 32 give 38.
	 */
	private int span;
	
	public TwinSegmentB(int width, int height, float centerX, float centerY) {
		super(width, height);
		
		layer = Z_ORDER;
		
		armor = ARMOR;
		
		controller = new SlowTwinShotAttack(this);
		
		body = new FrameAnimation(Assets.flaC0, centerX, centerY, 4, 200);
		// Set once because resetBody fills frames 0 to 2 only; this fourth frame remains for the
		// four-frame idle loop after any moving cycle.
		body.frames[3] = Assets.flaC0;
		
		resetBody();
		
		// Needed before syncTailPosition below uses it.
		gap = (int)(16 * GameRenderer.scaleY);
		
		tail = new FrameAnimation(Assets.wi0, centerX, centerY, 4, 120);
		tail.frames[0] = Assets.wi0;
		tail.frames[1] = Assets.wi1;
		tail.frames[2] = Assets.wi2;
		tail.frames[3] = Assets.wi1;
		
		syncTail();
		syncTailPosition();
		
		span = body.height + tail.height - gap;
		
		// 55 times scaleX, truncated: at scaleX 1.5 that is 82.5, stored as 82.
		speedX = (int)((HEALTH_X_RATIO * GameRenderer.scaleX));
        speedY = (int)((HEALTH_Y_RATIO * GameRenderer.scaleY));
	}
	
	private void resetBody() {
		// type 0 marks the idle cycle, which setVelocityX checks before rewriting frames.
		type = 0;
		
		body.frameCount = 4;
		body.frameDelay = 200;
		body.frames[0] = Assets.flaC1;
		body.frames[1] = Assets.flaC0;
		body.frames[2] = Assets.flaC2;
	}
	
	private void syncTail() {
		tail.setX(body.getCenterX());
	}
	
	private void syncTailPosition() {
		// The tail's top sits gap pixels above the body's bottom, so the two images overlap.
		tail.y = body.getBottom() - gap;
	}
	
	public @Override float getCenterY() {
		// body.y 100 with span 38 gives 119, the middle of the joined shape.
		return body.y + (span / 2.0F);
	}
	
	public @Override void setX(float x) {
		body.x = x;
		syncTail();
	}
	
	public @Override void setVelocityX(int velocityX) {
		// Caches the last velocity in body.velocityX, so a repeated value is a no-op. Only the
		// sign selects the up, down or idle animation, and each branch skips work if that
		// animation is already set.
		if (velocityX != body.velocityX) {
			body.velocityX = velocityX;
			
			if (velocityX > 0) {
				if (type != 1) {
					type = 1;
					
					body.frameCount = 3;
					body.frameDelay = 80;
					body.frames[0] = Assets.flaR0;
					body.frames[1] = Assets.flaR1;
					body.frames[2] = Assets.flaR2;
				}
			} else if (velocityX < 0) {
				if (type != -1) {
					type = -1;
					
					body.frameCount = 3;
					body.frameDelay = 80;
					body.frames[0] = Assets.flaL0;
					body.frames[1] = Assets.flaL1;
					body.frames[2] = Assets.flaL2;
				}
			} else {
				if (type != 0) {
					resetBody();
				}
			}
		}
	}
	
	public @Override void reset(int row, int unused) {
        // HEALTH is written before the base reset is called.
        health = HEALTH;
        super.reset(row, unused);
    }
	
	public @Override void setVisible(boolean visible) {
		body.visible = visible;
		tail.visible = visible;
	}
	
	public @Override int getHeight() {
		// Returns the joined height, so code measuring this actor's bottom counts the tail as
		// well.
		return span;
    }
	
	public @Override void setY(float y) {
        body.y = y;
        syncTailPosition();
    }
	
	public @Override void setCenterX(float x) {
		body.setX(x);
		syncTail();
	}
	
	public @Override void setCenterY(float y) {
		// Places the joined shape's middle at y: 119 with span 38 gives body.y 100, and the tail
		// follows.
		body.y = y - (span / 2.0F);
		syncTailPosition();
	}
	
	public @Override void update() {
		tail.advanceFrame();
		super.update();
	}
	
	protected @Override void onDeath() {
		// An empty pool returns null; the death then shows no explosion, plays no sound and leaves
		// the explosion field as it was.
		AnimatedSprite explosion = ExplosionPool.acquire(203);
    	
    	if (explosion == null) {
    		return;
    	}
    	
    	this.explosion = explosion;
    	explosion.objectId = objectId;
    	
    	// Horizontal position comes from the body and vertical from the joined center.
    	explosion.setX(body.getCenterX());
    	explosion.setY(getCenterY());
    	
    	SoundManager.playExuExplosion();
	}
	
	public @Override void draw() {
		// Controller output first, then the tail, then super.draw, so anything super.draw paints
		// lies over the tail's overlapping strip.
		controller.onDraw();
		
		tail.draw();
		super.draw();
	}
	
	/**
	 * Copied into layer by the constructor.
	 */
	private static final int Z_ORDER = 214;
	
	private static final int ARMOR = 45;
	private static final int HEALTH = 35;
	
	/**
	 * Acts as a speed factor: scaled into speedX and speedY in the constructor.
	 */
	private static final float HEALTH_X_RATIO = 55;
	private static final float HEALTH_Y_RATIO = 55;
}
