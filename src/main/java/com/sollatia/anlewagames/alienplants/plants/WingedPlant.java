/*
 * Builds a flying plant from a body animation and a wing animation hung below it, overlapping by
 * wingOffset, and keeps the two together by re-placing the wing after every body move. Height and
 * vertical center cover both parts through totalWidth. setVelocityX chooses left, right or idle
 * body frames by sign, and update and draw add the wing's stepping and drawing to the base
 * actor's, with TripleShotAttack as controller.
 */
package com.sollatia.anlewagames.alienplants.plants;

import com.sollatia.anlewagames.alienplants.attacks.TripleShotAttack;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class WingedPlant extends Actor
{
	private FrameAnimation wing;
	private int totalWidth;
	private int wingOffset;

	public WingedPlant(int key, int index, float x, float y)
	{
		super(key, index);

		layer = 525;
		armor = 60;
		controller = new TripleShotAttack(this);

		body = new FrameAnimation(Assets.fliC0, x, y, 4, 200);
		body.frames[3] = Assets.fliC0;
		resetFrames();

		// Overlap between body and wing, scaled to screen height.
		wingOffset = (int) (16 * GameRenderer.scaleY);

		wing = new FrameAnimation(Assets.wu0, x, y, 4, 120);
		wing.frames[0] = Assets.wu0;
		wing.frames[1] = Assets.wu1;
		wing.frames[2] = Assets.wu2;
		// Slot 3 repeats wu1, so the wing loop plays 0, 1, 2, 1.
		wing.frames[3] = Assets.wu1;

		syncWing();
		alignWing();

		// Combined vertical extent: body 40, wing 24 and offset 16 give 48.
		totalWidth = body.height + wing.height - wingOffset;

		speedX = (int) (60 * GameRenderer.scaleX);
		speedY = (int) (60 * GameRenderer.scaleY);
	}

	private void resetFrames()
	{
		type = 0;
		body.frameCount = 4;
		body.frameDelay = 200;
		body.frames[0] = Assets.fliC2;
		body.frames[1] = Assets.fliC0;
		body.frames[2] = Assets.fliC1;
	}

	private void syncWing()
	{
		wing.setX(body.getCenterX());
	}

	private void alignWing()
	{
		// Places the wing's top wingOffset above the body's bottom; needed after any change to
		// body.y.
		wing.y = body.getBottom() - wingOffset;
	}

	@Override
	public void setVisible(boolean value)
	{
		this.body.visible = value;
		// Body and wing are toggled together.
		this.wing.visible = value;
	}

	@Override
	public void setVelocityX(int value)
	{
		// body.velocityX holds the last velocity given, so repeated calls with the same value
		// return early.
		if(value != body.velocityX)
		{
			body.velocityX = value;
			if(value > 0)
			{
				if(type != 1)
				{
					type = 1;
					body.frameCount = 3;
					body.frameDelay = 80;
					body.frames[0] = Assets.fliR0;
					body.frames[1] = Assets.fliR1;
					body.frames[2] = Assets.fliR2;
				}
			}
			else if(value < 0)
			{
				if(type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 80;
					body.frames[0] = Assets.fliL2;
					body.frames[1] = Assets.fliL1;
					body.frames[2] = Assets.fliL0;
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
		// Assigned before super.reset so it is set when the base reset runs.
		health = 55;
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
		// Moves the body through body.setX and then re-centers the wing on it.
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
		// A center of 100 with totalWidth 48 puts body.y at 76, matching getCenterY.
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
		// The center spans body and wing, not the body alone.
		return body.y + totalWidth / 2.0f;
	}
	
	@Override
	protected void onDeath()
	{
		AnimatedSprite explosion = ExplosionPool.acquire(203);
		// The pool can return null; then no explosion is set and no sound plays.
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
		// The wing animates independently, so its frame is stepped here before the base update.
		wing.advanceFrame();
		super.update();
	}
	
	@Override
	public void draw()
	{
		// Drawing order is controller, wing, then super.draw.
		controller.onDraw();
		wing.draw();
		super.draw();
	}
}
