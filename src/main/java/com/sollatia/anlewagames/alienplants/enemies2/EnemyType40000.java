/*
 * Runs an enemy through a dive to topLimit, an idle wait and a downward charge, with the diving
 * and charging flags and the lastActionTime timer shared between runScript, which makes the timed
 * decisions, and applyVelocity, which moves the body and turns it at the screen limits. It never
 * changes visibility and leaves the dive without choosing a horizontal direction. setVelocityX
 * swaps the frame set when the sign of horizontal motion changes, and the getters and setters let
 * outside code read or force the state.
 */
package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

public final class EnemyType40000 extends Actor
{
	private long lastActionTime;
	private boolean charging;
	private boolean diving;
	private int leftLimit;
	private int rightLimit;
	private int topLimit;
	private int bottomLimit;
	
	public EnemyType40000(int key, int index, float x, float y)
	{
		super(key, index);
		
		multiSprite = true;
		layer = 40000;
		
		health = 1250;
		armor = 250;
		
		body = new FrameAnimation(Assets.dO, x, y, 4, 160);
		// Slot 3 is set only here; resetFrames rewrites slots 0 to 2, so the idle cycle ends on
		// this image and the three-frame moving cycles skip it.
		body.frames[3] = Assets.dO;
		
		resetFrames();
		
		speedX = (int) (GameRenderer.scaleX * 80);
		speedY = (int) (GameRenderer.scaleY * 160);
		
		diving = true;
		charging = false;
		lastActionTime = GameRenderer.gameTime;
		
		leftLimit = (int)(10 * GameRenderer.scaleX);
		rightLimit = GameRenderer.screenWidth - body.width - leftLimit;
		topLimit = (int)(GameRenderer.topOffset + 20 * GameRenderer.scaleY);
		// Fixed at construction from the current height, keeping the enemy's bottom above
		// dpadActive.y.
		bottomLimit = (int)(GameRenderer.dpadActive.y - getHeight());
	}
	
	private void resetFrames()
	{
		// type tracks the frame set, 0 idle, 1 right, -1 left, so setVelocityX reloads frames only
		// on a sign change.
		type = 0;
		body.frameCount = 4;
		body.frameDelay = 160;
		body.frames[0] = Assets.dQ;
		body.frames[1] = Assets.dO;
		body.frames[2] = Assets.dP;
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
					body.frameDelay = 60;
					body.frames[0] = Assets.dR;
					body.frames[1] = Assets.dS;
					body.frames[2] = Assets.dT;
				}
			}
			else if(value < 0)
			{
				if(type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 60;
					body.frames[0] = Assets.dW;
					body.frames[1] = Assets.dV;
					body.frames[2] = Assets.dU;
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
	
	public boolean isCharging()
	{
		return charging;
	}
	
	public boolean isDiving()
	{
		return diving;
	}
	
	public long getLastActionTime()
	{
		return lastActionTime;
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
	public void runScript()
	{
		if(diving)
		{
			if(body.velocityY == 0)
			{
				scaleVelocityY(1.0f);
			}
			else if(body.y >= topLimit)
			{
				diving = false;
				// Zeroing the timer lets the first idle check pass once gameTime is at least 1500.
				lastActionTime = 0;
				// Only vertical motion stops; horizontal velocity is left as it was.
				setVelocityY(0);
			}
		}
		else if(!charging)
		{
			if(GameRenderer.gameTime - lastActionTime >= 1500)
			{
				// Each call after the 1500 wait is a coin flip, so on average a charge starts
				// within two calls of becoming due.
				if(GameRenderer.random.nextInt(2) == 0)
				{
					charging = true;
					lastActionTime = GameRenderer.gameTime;
					
					scaleVelocityY(1.0f);
				}
			}
		}
		else if(body.velocityY > 0)
		{
			// Direction decisions happen only while descending; after the bottom turn makes
			// velocityY negative the enemy rises straight until applyVelocity clears charging at
			// topLimit.
			if(GameRenderer.gameTime - lastActionTime >= 750)
			{
				lastActionTime = GameRenderer.gameTime;
				
				// Standing still picks a random side; when moving, half the checks reverse it, so
				// every 750 there is a 50% chance to turn.
				if(body.velocityX == 0)
				{
					scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1.0f : 1.0f);
				}
				else
				{
					if(GameRenderer.random.nextInt(2) == 0)
					{
						setVelocityX(-body.velocityX);
					}
				}
			}
		}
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
			
			if(body.y < topLimit)
			{
				// Clamping here and clearing charging restarts the idle wait from the current
				// gameTime.
				setY(topLimit);
				
				if(charging)
				{
					charging = false;
					lastActionTime = GameRenderer.gameTime;
				}
				
				setVelocityY(0);
			}
			else if(body.y > bottomLimit)
			{
				// No clamp at the bottom; only scaleVelocityY(-1.0f) is applied.
				scaleVelocityY(-1.0f);
			}
		}
	}
}
