/*
 * Builds a walking enemy drawn as two stacked animations: a body whose frame set switches between
 * idle, right and left loops by horizontal direction, and a separately animated shadow piece
 * overlapping its bottom. Every position setter moves the body first and then re-derives the
 * shadow from it, x from the body's center and y from its bottom, so callers only move the actor.
 * The pair counts as one box whose stored height feeds getHeight and the center-y math. A
 * single-shot attack controller is attached, and it draws ahead of the walker.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.attacks.SingleShotAttack;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class HeavyWalker extends Actor {
	private FrameAnimation shadowBody;
	
	private int shadowOffset;
	
	/**
	 * Holds the stacked pair's height, not a width, and is computed once in the constructor; for
	 * example, body 40, shadow 20 and offset 16 give 44.
	 */
	private int combinedWidth;

	public HeavyWalker(int spawnCol, int objectId, float x, float y) {
		super(spawnCol, objectId);
		
		layer = 433;
		
		armor = 60;
		
		controller = new SingleShotAttack(this);
		
		body = new FrameAnimation(Assets.fluC0, x, y, 4, 200);
		body.frames[3] = Assets.fluC0;
		
		resetFrames();
		
		// Must be set before updateShadowHeight and combinedWidth below, because both subtract it;
		// the shadow overlaps the body's bottom by this many pixels.
		shadowOffset = (int)(16f * GameRenderer.scaleY);
		
		shadowBody = new FrameAnimation(Assets.wa0, x, y, 4, 120);
		// Ping-pong loop 0, 1, 2, 1 at delay 120, the same whichever way the body faces.
		shadowBody.frames[0] = Assets.wa0;
		shadowBody.frames[1] = Assets.wa1;
		shadowBody.frames[2] = Assets.wa2;
		shadowBody.frames[3] = Assets.wa1;
		
		syncShadowPosition();
		
		updateShadowHeight();
		
		combinedWidth = body.height + shadowBody.height - shadowOffset;
		
		speedX = (int)(GameRenderer.scaleX * 75f);
		speedY = (int)(GameRenderer.scaleY * 75f);
	}
	
	private void resetFrames() {
		type = 0;
		
		body.frameCount = 4;
		body.frameDelay = 200;
		
		body.frames[0] = Assets.fluC1;
		body.frames[1] = Assets.fluC0;
		body.frames[2] = Assets.fluC2;
	}
	
	private void syncShadowPosition() {
		shadowBody.setX(body.getCenterX());
	}
	
	private void updateShadowHeight() {
		shadowBody.y = body.getBottom() - shadowOffset;
	}
	
	@Override
	public final float getCenterY() {
		// With body.y 100 and combinedWidth 44 this returns 122; setCenterY below is the inverse.
		return body.y + combinedWidth / 2f;
	}

	@Override
	public final void setX(float x) {
		body.x = x;
		
		syncShadowPosition();
	}

	@Override
	public final void setVelocityX(int type) {
		// Acts only when the direction value changes, and the inner type checks avoid reloading
		// frames already set.
		if (type != body.velocityX) {
			body.velocityX = type;
			
			if (type > 0) {
				if (this.type != 1) {
					this.type = 1;
					
					body.frameCount = 3;
					body.frameDelay = 80;

					body.frames[0] = Assets.fluR0;
					body.frames[1] = Assets.fluR1;
					body.frames[2] = Assets.fluR2;
				}
			} else if (type < 0) {
				if (this.type != -1) {
					this.type = -1;
					
					body.frameCount = 3;
					body.frameDelay = 80;

					body.frames[0] = Assets.fluL0;
					body.frames[1] = Assets.fluL1;
					body.frames[2] = Assets.fluL2;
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
		health = 40;
		
		super.reset(spawnCol, objectId);
	}

	@Override
	public final void setVisible(boolean visible) {
		body.visible = visible;
		shadowBody.visible = visible;
	}

	@Override
	public final int getHeight() {
		return combinedWidth;
	}

	@Override
	public final void setY(float y) {
		body.y = y;
		
		updateShadowHeight();
	}

	@Override
	protected final void onDeath() {
		AnimatedSprite explosionSprite = ExplosionPool.acquire(203);
		
		// The pool may return null; then nothing explodes, no sound plays and explosion stays
		// unchanged.
		if (explosionSprite != null) {
			explosion = explosionSprite;
			explosionSprite.objectId = objectId;
			explosionSprite.setX(body.getCenterX());
			explosionSprite.setY(getCenterY());
			
			SoundManager.playExuExplosion();
		}
	}
	
	@Override
	public final void setCenterX(float x) {
		body.setX(x);
		
		syncShadowPosition();
	}
	
	@Override
	public final void update() {
		// The shadow's animation advances here at its own delay, before the base update.
		shadowBody.advanceFrame();
		
		super.update();
	}
	
	@Override
	public final void setCenterY(float y) {
		body.y = y - combinedWidth / 2f;
		
		updateShadowHeight();
	}

	@Override
	public final void draw() {
		// Drawn before the shadow and the base draw, so whatever the controller paints lies
		// beneath them.
		controller.onDraw();
		
		// Draw shadow before the body:
		shadowBody.draw();
		
		super.draw();
	}
}
