/*
 * Builds an enemy from two stacked frame animations. The body's frames follow the sign of its
 * horizontal velocity, and a looping tail sits below it, overlapping the body by gap pixels. Each
 * overridden position setter moves the body first and then calls syncTail or syncTailPosition, so
 * the tail is placed only relative to the body. span is the combined height used by getHeight,
 * getCenterY and setCenterY, so callers treat both parts as one shape. draw runs the
 * SingleShotAttack controller's onDraw, then the tail, then the base draw.
 */
package com.sollatia.anlewagames.alienplants.bosses;

import com.sollatia.anlewagames.alienplants.attacks.SingleShotAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

public final class TwinSegmentA extends Actor {
	private FrameAnimation tail;
	/**
	 * Vertical overlap in pixels between the body's bottom and the tail's top: 16 scaled by
	 * GameRenderer.scaleY and truncated, so a scaleY of 1.5 gives 24.
	 */
	private int gap;
	/**
	 * Combined height of body and tail minus the overlap; with body 40, tail 30 and gap 24 it is
	 * 46.
	 */
	private int span;
	
	public TwinSegmentA(int width, int height, float centerX, float centerY) {
		super(width, height);
		
		layer = Z_ORDER;
		
		armor = ARMOR;
		
		controller = new SingleShotAttack(this);
		
		body = new FrameAnimation(Assets.flaC0, centerX, centerY, 4, 200);
		// Only frames[3] is set here, because resetBody and the moving branches rewrite frames 0
		// to 2. This fourth idle frame therefore survives every switch and comes back whenever
		// frameCount returns to 4.
		body.frames[3] = Assets.flaC0;
		
		resetBody();
		
		// Must be set before syncTailPosition below, which subtracts it from the body's bottom.
		gap = (int)(16 * GameRenderer.scaleY);
		
		tail = new FrameAnimation(Assets.wa0, centerX, centerY, 4, 120);
		tail.frames[0] = Assets.wa0;
		tail.frames[1] = Assets.wa1;
		tail.frames[2] = Assets.wa2;
		tail.frames[3] = Assets.wa1;
		
		syncTail();
		syncTailPosition();
		
		// Taken from the heights at construction, after both animations exist; nothing shown here
		// recomputes it.
		span = body.height + tail.height - gap;
		
		// The constant is scaled by scaleX and truncated to int, so 60 at a scaleX of 1.5 gives a
		// speedX of 90.
		speedX = (int)((HEALTH_X_RATIO * GameRenderer.scaleX));
        speedY = (int)((HEALTH_Y_RATIO * GameRenderer.scaleY));
	}
	
	private void resetBody() {
		// Setting type back to 0 lets setVelocityX see that the idle cycle is active and skip
		// rewriting it on a later zero velocity.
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
		tail.y = body.getBottom() - gap;
	}
	
	public @Override float getCenterY() {
		// Middle of body and tail together, not of the body alone: body.y 100 with span 46 returns
		// 123.
		return body.y + (span / 2.0F);
	}
	
	public @Override void setX(float x) {
		// body.x is written directly, and syncTail then re-aligns the tail with the body's new
		// center x.
		body.x = x;
		syncTail();
	}
	
	public @Override void setVelocityX(int velocityX) {
		// body.velocityX holds the last velocity passed in, so repeating a value does nothing.
		// Only the sign picks the animation. The type checks stop a different speed with the same
		// sign from rewriting the frames.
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
        // Health is restored to HEALTH before the base reset runs.
        health = HEALTH;
        super.reset(row, unused);
    }
	
	public @Override void setVisible(boolean visible) {
		body.visible = visible;
		tail.visible = visible;
	}
	
	public @Override int getHeight() {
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
		// Inverse of getCenterY: a center of 123 with span 46 puts body.y at 100, and the tail is
		// then moved under it.
		body.y = y - (span / 2.0F);
		syncTailPosition();
	}
	
	public @Override void update() {
		// The tail is advanced here on its own schedule; the body is left to the base update.
		tail.advanceFrame();
		super.update();
	}
	
	protected @Override void onDeath() {
		// The pool can run dry. This death then produces no explosion and no sound, and
		// explosion is left unchanged.
		AnimatedSprite explosion = ExplosionPool.acquire(203);
    	
    	if (explosion == null) {
    		return;
    	}
    	
    	this.explosion = explosion;
    	explosion.objectId = objectId;
    	
    	explosion.setX(body.getCenterX());
    	// Uses the combined center, so the explosion appears between body and tail rather than at
    	// the body's middle.
    	explosion.setY(getCenterY());
    	
    	SoundManager.playExuExplosion();
	}
	
	public @Override void draw() {
		// The tail is drawn before super.draw, so whatever super.draw paints lies over the strip
		// where the two overlap.
		controller.onDraw();
		
		tail.draw();
		super.draw();
	}
	
	/**
	 * Copied into layer by the constructor.
	 */
	private static final int Z_ORDER = 113;
	
	private static final int ARMOR = 40;
	private static final int HEALTH = 25;
	
	/**
	 * Used only as a speed factor, multiplied by the screen scale into speedX and speedY in the
	 * constructor.
	 */
	private static final float HEALTH_X_RATIO = 60;
	private static final float HEALTH_Y_RATIO = 60;
}
