/*
 * Builds a flying plant from two animations, a body and a wing placed so the wing's top overlaps
 * the body's bottom by wingOffset. Every position setter moves the body first and then re-places
 * the wing through syncWing or alignWing, and height and vertical center report the combined
 * extent held in totalWidth. setVelocityX picks left, right or idle body frames by sign, while
 * update and draw also step and draw the wing, with TwinHeavyShotAttack attached as the
 * controller.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.attacks.TwinHeavyShotAttack;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class LargeWingedPlant extends Actor
{
	private FrameAnimation wing;
	private int totalWidth;
	private int wingOffset;

	public LargeWingedPlant(int key, int index, float x, float y)
	{
		super(key, index);

		layer = 527;
		armor = 137;
		controller = new TwinHeavyShotAttack(this);

		body = new FrameAnimation(Assets.superfliC0, x, y, 4, 200);
		body.frames[3] = Assets.superfliC0;
		resetFrames();

		// Overlap between body and wing, scaled to screen height.
		wingOffset = (int) (16 * GameRenderer.scaleY);

		wing = new FrameAnimation(Assets.wi0, x, y, 4, 120);
		wing.frames[0] = Assets.wi0;
		wing.frames[1] = Assets.wi1;
		wing.frames[2] = Assets.wi2;
		// Slot 3 repeats wi1, so the four-frame loop plays 0, 1, 2, 1 and swings back and forth.
		wing.frames[3] = Assets.wi1;

		syncWing();
		alignWing();

		// Body and wing stacked minus their overlap: body 50, wing 30 and offset 16 give 64.
		totalWidth = body.height + wing.height - wingOffset;

		speedX = (int) (97 * GameRenderer.scaleX);
		speedY = (int) (97 * GameRenderer.scaleY);
	}

	private void resetFrames()
	{
		type = 0;
		body.frameCount = 4;
		body.frameDelay = 200;
		body.frames[0] = Assets.superfliC2;
		body.frames[1] = Assets.superfliC0;
		body.frames[2] = Assets.superfliC1;
	}

	private void syncWing()
	{
		// Passes the body's center X to wing.setX; must follow every change to body's X or the
		// wing lags behind.
		wing.setX(body.getCenterX());
	}

	private void alignWing()
	{
		// Wing top sits wingOffset above the body's bottom edge.
		wing.y = body.getBottom() - wingOffset;
	}

	@Override
	public void setVisible(boolean value)
	{
		// Both parts are toggled together so the wing never shows without the body.
		this.body.visible = value;
		this.wing.visible = value;
	}

	@Override
	public void setVelocityX(int value)
	{
		// velocityX keeps the last velocity, so frames are only re-chosen when the value
		// changes.
		if(value != body.velocityX)
		{
			body.velocityX = value;
			if(value > 0)
			{
				// A speed change with the same sign only updates velocityX; the frame set stays.
				if(type != 1)
				{
					type = 1;
					body.frameCount = 3;
					body.frameDelay = 80;
					body.frames[0] = Assets.superfliR0;
					body.frames[1] = Assets.superfliR1;
					body.frames[2] = Assets.superfliR2;
				}
			}
			else if(value < 0)
			{
				if(type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 80;
					body.frames[0] = Assets.superfliL2;
					body.frames[1] = Assets.superfliL1;
					body.frames[2] = Assets.superfliL0;
				}
			}
			else
			{
				if(type != 0)
				{
					resetFrames();
				}
			}
		}
	}

	@Override
	public void reset(int key, int index)
	{
		// health is assigned before super.reset, so the value is in place when the base reset
		// runs.
		health = 112;
		super.reset(key, index);
	}
	
	@Override
	public void setX(float value)
	{
		body.x = value;
		syncWing();
	}

	@Override
	public void setCenterX(float value)
	{
		body.setX(value);
		syncWing();
	}

	@Override
	public void setY(float value)
	{
		body.y = value;
		alignWing();
	}

	@Override
	public void setCenterY(float value)
	{
		// Inverse of getCenterY: a center of 100 with totalWidth 64 puts body.y at 68.
		body.y = value - totalWidth / 2.0f;
		alignWing();
	}

	@Override
	public int getHeight()
	{
		return totalWidth;
	}

	@Override
	public float getCenterY()
	{
		return body.y + totalWidth / 2.0f;
	}
	
	@Override
	protected void onDeath()
	{
		AnimatedSprite explosion = ExplosionPool.acquire(203);
		if(explosion != null)
		{
			this.explosion = explosion;
			
			explosion.objectId = objectId;
			explosion.setX(body.getCenterX());
			explosion.setY(getCenterY());
			
			SoundManager.playExuExplosion();
		}
	}

	@Override
	public void update()
	{
		// The wing is a separate animation, so its frame is stepped here before the base update.
		wing.advanceFrame();
		super.update();
	}
	
	@Override
	public void draw()
	{
		// Call order sets layering: controller drawing first, then the wing, then super.draw.
		controller.onDraw();
		wing.draw();
		super.draw();
	}
}
