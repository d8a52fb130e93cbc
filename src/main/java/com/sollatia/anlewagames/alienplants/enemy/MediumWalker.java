/*
 * Builds a walking enemy drawn as a body plus a shadow animation that overlaps its bottom. The
 * body's frame set follows horizontal direction: an idle loop when still and right or left loops
 * while moving. Setters change only the body's coordinates and then call the sync helpers, so the
 * shadow's x stays at the body's center and its y at the body's bottom minus a fixed overlap. One
 * stored combined height serves as the actor's height and as the basis for center-y conversions. A
 * slow twin-shot attack controller is attached and draws first.
 */
package com.sollatia.anlewagames.alienplants.enemy;

import com.sollatia.anlewagames.alienplants.attacks.SlowTwinShotAttack;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class MediumWalker extends Actor {
	private FrameAnimation shadowBody;
	
	private int shadowOffset;
	
	/**
	 * Stacked height of body and shadow minus their overlap, set once; for example, body 40,
	 * shadow 20 and offset 16 give 44.
	 */
	private int combinedWidth;

	public MediumWalker(int spawnCol, int objectId, float x, float y) {
		super(spawnCol, objectId);
		
		layer = 434;
		
		armor = 65;
		
		controller = new SlowTwinShotAttack(this);
		
		body = new FrameAnimation(Assets.fluC0, x, y, 4, 200);
		body.frames[3] = Assets.fluC0;
		
		resetFrames();
		
		// Needed before updateShadowHeight and combinedWidth run, since both subtract this
		// overlap.
		shadowOffset = (int)(16f * GameRenderer.scaleY);
		
		shadowBody = new FrameAnimation(Assets.wi0, x, y, 4, 120);
		// Frames play 0, 1, 2, 1 at delay 120, whatever the body's direction.
		shadowBody.frames[0] = Assets.wi0;
		shadowBody.frames[1] = Assets.wi1;
		shadowBody.frames[2] = Assets.wi2;
		shadowBody.frames[3] = Assets.wi1;
		
		syncShadowPosition();
		
		updateShadowHeight();
		
		combinedWidth = body.height + shadowBody.height - shadowOffset;
		
		// At scaleX 1.5 this gives 105, truncated to int.
		speedX = (int)(GameRenderer.scaleX * 70f);
		speedY = (int)(GameRenderer.scaleY * 70f);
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
		// For body.y 100 and combinedWidth 44 the center is 122; setCenterY reverses this.
		return body.y + combinedWidth / 2f;
	}

	@Override
	public final void setX(float x) {
		body.x = x;
		
		syncShadowPosition();
	}

	@Override
	public final void setVelocityX(int type) {
		// Only a changed direction value is handled, and the inner type checks keep frames that
		// are already loaded.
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
		health = 50;
		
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
		
		// A null from the pool means no explosion, no sound and an unchanged explosion.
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
		// The shadow's frame cycle advances here, before the base update.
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
		// Runs before the shadow and the base draw, so the controller's drawing ends up underneath
		// them.
		controller.onDraw();
		
		// Draw shadow before the body:
		shadowBody.draw();
		
		super.draw();
	}
}
