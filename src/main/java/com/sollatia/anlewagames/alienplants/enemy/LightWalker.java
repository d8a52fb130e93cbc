/*
 * Builds a walking enemy from two stacked animations: a body that swaps between idle, right and
 * left frame loops as its horizontal direction changes, and a shadow animation overlapping the
 * body's bottom. Each position setter writes the body and then recomputes the shadow from it,
 * centering it horizontally and hanging it from the body's bottom edge. A stored combined height
 * stands for both pieces in getHeight, getCenterY and setCenterY. A triple-shot attack controller
 * is attached and draws before the walker.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.attacks.TripleShotAttack;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class LightWalker extends Actor {
	private FrameAnimation shadowBody;
	
	private int shadowOffset;
	
	/**
	 * Total height of body plus shadow minus their overlap, fixed at construction; body 40, shadow
	 * 20 and offset 16 give 44.
	 */
	private int combinedWidth;

	public LightWalker(int spawnCol, int objectId, float x, float y) {
		super(spawnCol, objectId);
		
		layer = 435;
		
		armor = 70;
		
		controller = new TripleShotAttack(this);
		
		body = new FrameAnimation(Assets.fluC0, x, y, 4, 200);
		body.frames[3] = Assets.fluC0;
		
		resetFrames();
		
		// Assigned before updateShadowHeight and combinedWidth, which both use it; otherwise the
		// shadow placement and height would count a zero overlap.
		shadowOffset = (int)(16f * GameRenderer.scaleY);
		
		shadowBody = new FrameAnimation(Assets.wu0, x, y, 4, 120);
		// Loops 0, 1, 2, 1 at delay 120, independent of the body's direction.
		shadowBody.frames[0] = Assets.wu0;
		shadowBody.frames[1] = Assets.wu1;
		shadowBody.frames[2] = Assets.wu2;
		shadowBody.frames[3] = Assets.wu1;
		
		syncShadowPosition();
		
		updateShadowHeight();
		
		combinedWidth = body.height + shadowBody.height - shadowOffset;
		
		// Truncated to int after scaling; at scaleX 1.5 the 97.5 becomes 97.
		speedX = (int)(GameRenderer.scaleX * 65f);
		speedY = (int)(GameRenderer.scaleY * 65f);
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
		// body.y 100 with combinedWidth 44 gives 122; setCenterY subtracts the same half to invert
		// it.
		return body.y + combinedWidth / 2f;
	}

	@Override
	public final void setX(float x) {
		body.x = x;
		
		syncShadowPosition();
	}

	@Override
	public final void setVelocityX(int type) {
		// Only a change of direction does anything; repeated calls with the same sign leave the
		// frames alone.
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
		health = 60;
		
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
		
		// The pool can return null; then there is no explosion, no sound, and explosion is left as
		// it was.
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
		// Advances the shadow's own frame cycle before the base update runs.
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
		// Painted first, so anything the controller draws lies under the shadow and the base draw.
		controller.onDraw();
		
		// Draw shadow before the body:
		shadowBody.draw();
		
		super.draw();
	}
}
