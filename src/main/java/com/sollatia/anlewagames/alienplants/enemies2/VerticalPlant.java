package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Vertical plant enemy.
 *
 */
public final class VerticalPlant extends Actor
{
	/** 
	 * flag to determine if it is still moving into its starting position
	 */
	private boolean resting;
	
	/** 
	 * flag to determine if it is in an attack run, which ends when it returns to the top wall
	 */
	private boolean retreating;
	
	/** 
	 * game time of the plant's last state change or movement decision
	 */
	private long timer;
	
	/**
	 * Movement bounds in screen pixels, computed once in the constructor. They are only enforced
	 * after resting ends.
	 */
	private int leftLimit;
	private int rightLimit;
	private int topLimit;
	private int bottomLimit;
	
	/**
	 * Constructs a new vertical plant at the given position.
	 *
	 * @param x A horizontal position.
	 * @param y A vertical position.
	 */
	public VerticalPlant(final int splashIndex, final int row, final float x, final float y)
	{
		super(splashIndex, row);
		
		multiSprite = true;
		
		layer = 70000;
		health = 2500;
		armor = 330;
		
		// The fourth frame repeats the second idle image, so the idle cycle plays 1-2-3-2.
		// resetAnimation rewrites only frames 0 to 2.
		body = new FrameAnimation(Assets.verticalPlantIdle2, x, y, 4, 160);
		body.frames[3] = Assets.verticalPlantIdle2;
		
		resetAnimation();
		
		speedX = (int) (90.0f * GameRenderer.scaleX);
		speedY = (int) (170.0f * GameRenderer.scaleY);
		
		resting = true;
		retreating = false;
		timer = GameRenderer.gameTime;
		
		leftLimit = (int) (10.0f * GameRenderer.scaleX);
		// The body width is subtracted so the right edge keeps the same margin as the left. For
		// example, screen 800, body 120 and margin 10 give 670.
		rightLimit = GameRenderer.screenWidth - body.width - leftLimit;
		topLimit = (int) (GameRenderer.topOffset + 20.0f * GameRenderer.scaleY);
		// Uses the full sprite height so the bottom edge stops above the directional pad.
		bottomLimit = (int) (GameRenderer.dpadActive.y - getHeight());
	}
	
	/**
	 * Resets the animation to its standard values from the constructor.
	 */
	private void resetAnimation()
	{
		type = 0;
		body.frameCount = 4;
		body.frameDelay = 160;				
		body.frames[0] = Assets.verticalPlantIdle1;
		body.frames[1] = Assets.verticalPlantIdle2;
		body.frames[2] = Assets.verticalPlantIdle3;
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#setVelocityX(int)
	 */
	@Override
	public final void setVelocityX(final int velocityX)
	{
		// The requested value is stored in body.velocityX. Frames are swapped only when the sign
		// changes, so a new magnitude with the same sign leaves the running cycle alone.
		if (velocityX != body.velocityX)
		{
			body.velocityX = velocityX;
			
			if (velocityX > 0)
			{
				if (type != 1)
				{
					type = 1;
					body.frameCount = 3;
					body.frameDelay = 40;
					body.frames[0] = Assets.verticalPlantRight1;
					body.frames[1] = Assets.verticalPlantRight2;
					body.frames[2] = Assets.verticalPlantRight3;
				}
			}
			else if (velocityX < 0)
			{
				if (type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 40;
					body.frames[0] = Assets.verticalPlantLeft1;
					body.frames[1] = Assets.verticalPlantLeft2;
					body.frames[2] = Assets.verticalPlantLeft3;
				}
			}
			else
			{
				if (type != 0)
				{
					resetAnimation();
				}
			}
		}
	}
	
	/**
	 * Sets the actor's timer to a given value.
	 */
	public final void setTimer(final long newValue)
	{
		timer = newValue;
	}
	
	/**
	 * Determines if the actor is still moving into its starting position.
	 */
	public final boolean isResting()
	{
		return resting;
	}
	
	/**
	 * Sets the value of the resting flag.
	 */
	public final void setResting(final boolean value)
	{
		resting = value;
	}
	
	/**
	 * Determines if the actor is currently in an attack run.
	 */
	public final boolean isRetreating()
	{
		return retreating;
	}
	
	/**
	 * Sets the value of the retreating flag.
	 */
	public final void setRetreating(final boolean newValue)
	{
		retreating = newValue;
	}
	
	/**
	 * Returns the actor's timer.
	 */
	public final long getTimer()
	{
		return timer;
	}
	
	@Override
	public final void applyVelocity()
	{
		super.applyVelocity();
		
		// Bounds are ignored while resting, so the plant can move in from outside the play area.
		if (! resting)
		{
			if (body.x < leftLimit)
			{
				scaleVelocityX(1);
			}
			else if (body.x > rightLimit)
			{
				scaleVelocityX(-1);
			}
			
			// Touching the top wall clamps the plant, ends any attack run and restarts the timer.
			// Then a coin flip decides whether to pick a random horizontal direction.
			if (body.y < topLimit)
			{
				setY(topLimit);
				
				if (retreating)
				{
					retreating = false;
					timer = GameRenderer.gameTime;
				}
				
				setVelocityY(0);
				
				if (GameRenderer.random.nextInt(2) == 0)
				{
					scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1 : 1);
				}
			}
			else if (body.y > bottomLimit)
			{
				scaleVelocityY(-1);
				
				if (GameRenderer.random.nextInt(2) == 0)
				{
					scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1 : 1);
				}
			}
		}
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#runScript()
	 */
	@Override
	public final void runScript()
	{
		if (resting)
		{
			if (body.velocityY == 0)
			{
				scaleVelocityY(1);
			}
			else if (body.y >= topLimit)
			{
				resting = false;
				// The timer is zeroed rather than set to gameTime, so the first 1250 ms hold check
				// passes on the next call once gameTime is at least 1250.
				timer = 0;
				setVelocityY(0);
				
				// Gives -1, 0 or 1 with equal chance.
				scaleVelocityX(-1 + GameRenderer.random.nextInt(3));
			}
		}
		else if (! retreating)
		{
			// The timer is not reset on a failed roll, so after the hold every call rolls one in
			// three until a run starts.
			if (GameRenderer.gameTime - timer >= 1250)
			{
				if (GameRenderer.random.nextInt(3) == 0)
				{
					retreating = true;
					timer = GameRenderer.gameTime;
					
					scaleVelocityY(1);
				}
			}
		}
		else if (GameRenderer.gameTime - timer >= 500)
		{
			timer = GameRenderer.gameTime;
			
			if (GameRenderer.random.nextInt(2) == 0)
			{
				if (body.velocityY > 0 && body.y + getHeight() < ProtoshipManager.ship.y)
				{
					// The horizontal spans overlap when the centers are closer than half the
					// summed widths. For example, widths 100 and 60 give a threshold of 80.
					if (Math.abs((int) (ProtoshipManager.ship.getCenterX() - body.getCenterX())) < (ProtoshipManager.ship.width + body.width) / 2)
					{
						if (body.velocityX != 0)
						{
							scaleVelocityX(0);
						}
					}
					else if (body.getCenterX() > ProtoshipManager.ship.getCenterX())
					{
						scaleVelocityX(-1);
					}
					else
					{
						scaleVelocityX(1);
					}
				}
				else
				{
					if (body.velocityX == 0)
					{
						scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1 : 1);
					}
					else
					{
						// Reverses the current horizontal direction.
						setVelocityX(-body.velocityX);
					}
				}
			}
		}
	}
		
	@Override
	protected final void onDeath()
	{
		// When the pool returns null, no explosion is shown and no sound plays.
		final AnimatedSprite explosion = ExplosionPool.acquire(301);
		
		if (explosion != null)
		{
			this.explosion = explosion;
			
			explosion.objectId = objectId;
			explosion.setX(body.getCenterX());
			explosion.setY(getCenterY());
			
			SoundManager.playExplaExplosion();
		}
	}
}
