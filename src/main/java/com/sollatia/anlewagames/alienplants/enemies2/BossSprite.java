/*
 * Drives a boss enemy through three states kept in the diving and charging flags: a dive that ends
 * at topLimit, an idle phase moving between leftLimit and rightLimit, and a charge that steers
 * toward ProtoshipManager.ship. runScript makes the timed decisions against gameTime using
 * lastActionTime, while applyVelocity moves the body, enforces the screen limits and ends a charge
 * at the top edge. setVelocityX swaps the body's frame set whenever the sign of horizontal
 * velocity changes. Visibility also changes: the boss hides at the top, shows at the bottom and
 * flickers while descending.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class BossSprite extends Actor
{
	/**
	 * Start of the current wait: runScript compares gameTime minus this with 1000 when idle and
	 * 500 when charging.
	 */
	private long lastActionTime;
	private boolean charging;
	private boolean diving;
	private int leftLimit;
	private int rightLimit;
	private int topLimit;
	private int bottomLimit;
	
	public BossSprite(int key, int index, float x, float y)
	{
		super(key, index);
		
		multiSprite = true;
		layer = 100000;
		
		health = 2000;
		armor = 400;
		
		// frames[3] is set only here; resetFrames rewrites slots 0 to 2, so the four-frame idle
		// cycle always ends on this image and the three-frame moving cycles skip it.
		body = new FrameAnimation(Assets.eg, x, y, 4, 120);
		body.frames[3] = Assets.eg;
		
		resetFrames();
		
		speedX = (int) (GameRenderer.scaleX * 150);
		speedY = (int) (GameRenderer.scaleY * 225);
		
		diving = true;
		charging = false;
		lastActionTime = GameRenderer.gameTime;
		
		leftLimit = (int)(10 * GameRenderer.scaleX);
		// Subtracting the body width keeps the same margin on the right as on the left, so body.x
		// bounds the whole sprite.
		rightLimit = GameRenderer.screenWidth - body.width - leftLimit;
		topLimit = (int)(GameRenderer.topOffset + 15 * GameRenderer.scaleY);
		// Computed once from the height, so the boss turns back before its bottom passes
		// dpadActive.y.
		bottomLimit = (int)(GameRenderer.dpadActive.y - getHeight());
	}
	
	private void resetFrames()
	{
		// type records the active frame set, 0 idle, 1 right, -1 left; setVelocityX checks it so
		// same-sign speed changes do not reload frames.
		type = 0;
		body.frameCount = 4;
		body.frameDelay = 120;
		body.frames[0] = Assets.ei;
		body.frames[1] = Assets.eg;
		body.frames[2] = Assets.eh;
	}
	
	@Override
	public void setVelocityX(int value)
	{
		if(value != body.velocityX)
		{
			body.velocityX = value;
			if(value > 0)
			{
				if(type != 1)
				{
					type = 1;
					body.frameCount = 3;
					body.frameDelay = 30;
					body.frames[0] = Assets.ej;
					body.frames[1] = Assets.ek;
					body.frames[2] = Assets.el;
				}
			}
			else if(value < 0)
			{
				if(type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 30;
					body.frames[0] = Assets.eo;
					body.frames[1] = Assets.en;
					body.frames[2] = Assets.em;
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
	protected void onDeath()
	{
		// The pool can return null; then no explosion is linked and no sound plays.
		AnimatedSprite explosion = ExplosionPool.acquire(301);
		if(explosion != null)
		{
			this.explosion = explosion;
			
			explosion.objectId = objectId;
			explosion.setX(body.getCenterX());
			explosion.setY(getCenterY());
			
			SoundManager.playExplaExplosion();
		}
	}
	
	public boolean isDiving()
	{
		return diving;
	}
	
	public void setLastActionTime(long value)
	{
		lastActionTime = value;
	}
	
	public void setCharging(boolean value)
	{
		charging = value;
	}
	
	public void setDiving(boolean value)
	{
		diving = value;
	}
	
	@Override
	public void applyVelocity()
	{
		super.applyVelocity();
		
		if(!diving)
		{
			if(body.x < leftLimit)
			{
				scaleVelocityX(1.0f);
			}
			else if(body.x > rightLimit)
			{
				scaleVelocityX(-1.0f);
			}
			
			// Reaching the top clamps the boss, ends a charge and restarts the idle timer, hides
			// it, stops vertical motion and picks a random horizontal side.
			if(body.y < topLimit)
			{
				setY(topLimit);
				
				if(charging)
				{
					charging = false;
					lastActionTime = GameRenderer.gameTime;
				}
				
				setVisible(false);
				setVelocityY(0);
				
				scaleVelocityX(GameRenderer.random.nextInt(2) != 0 ? 1.0f : -1.0f);
			}
			else if(body.y > bottomLimit)
			{
				setVisible(true);
				scaleVelocityY(-1.0f);
			}
		}
	}
	
	@Override
	public void runScript()
	{
		if(diving)
		{
			if(body.velocityY == 0)
			{
				setVisible(false);
				scaleVelocityY(1.0f);
			}
			else if(body.y >= topLimit)
			{
				diving = false;
				// Zeroing the timer lets the first idle check pass as soon as gameTime reaches
				// 1000 instead of waiting a full period.
				lastActionTime = 0;
				setVisible(true);
				setVelocityY(0);
				
				// nextInt(3) yields 0, 1 or 2, so the factor is -1, 0 or 1: the boss leaves the
				// dive moving left, standing still or moving right.
				scaleVelocityX(-1.0f + GameRenderer.random.nextInt(3));
			}
		}
		else if(!charging)
		{
			if(GameRenderer.gameTime - lastActionTime >= 1000)
			{
				if(GameRenderer.random.nextInt(2) == 0)
				{
					charging = true;
					lastActionTime = GameRenderer.gameTime;
					
					setVisible(!body.visible);
					scaleVelocityY(1.0f);
				}
			}
		}
		else if(GameRenderer.gameTime - lastActionTime >= 500)
		{
			lastActionTime = GameRenderer.gameTime;
			
			if(GameRenderer.random.nextInt(2) == 0)
			{
				// With no vertical motion, or with its bottom at or below the ship's y, the boss
				// only changes horizontal course, choosing a random side when standing still.
				if(body.velocityY == 0 || body.y + getHeight() >= ProtoshipManager.ship.y)
				{
					if(body.velocityX == 0)
					{
						scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1.0f : 1.0f);
					}
					else
					{
						setVelocityX(-body.velocityX);
					}
				}
				else if(Math.abs((int)(ProtoshipManager.ship.getCenterX() - body.getCenterX())) < (ProtoshipManager.ship.width + body.width) / 2)
				{
					// Reached when centers are closer than half the summed widths: ship width 40
					// and body width 60 give 50, so a center gap of 45 stops horizontal motion.
					if(body.velocityX != 0)
					{
						if(body.velocityY > 0)
						{
							setVisible(true);
						}
						
						scaleVelocityX(0.0f);
					}
				}
				else if(body.getCenterX() > ProtoshipManager.ship.getCenterX())
				{
					// Otherwise it steers toward the ship's center.
					scaleVelocityX(-1.0f);
				}
				else
				{
					scaleVelocityX(1.0f);
				}
			}
			else if(body.velocityY > 0)
			{
				// On the other half of the rolls a descending boss toggles visibility, so it
				// flickers at most once per 500.
				setVisible(!body.visible);
			}
		}
	}
}
