package com.sollatia.anlewagames.alienplants.enemies2;

import com.sollatia.anlewagames.alienplants.attacks.DropAttack;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Snapping plant enemy.
 *
 */
public final class SnappingPlant extends Actor
{
	/** 
	 * offset to be used in aligning the sprites for the main body and the "child" growing out of it in such a way that they appear to be connected at the "joint"
	 */
	private int jointOffset;
	
	/** 
	 * secondary sprite that grows downward from the main body
	 */
	private FrameAnimation child;
	
	/**
	 * combined length of the main body and the child, minus the overlap at the joint
	 */
	private int totalLength;
	
	/** 
	 * flag to determine whether the plant is still moving into its resting point or else hanging in place waiting to drop or already in the process of dropping
	 */
	private boolean rising;
	
	/** 
	 * flag to determine if it is in the process of dropping
	 */
	private boolean dropping;
	
	/** 
	 * game time of the plant's last state change or movement decision
	 */
	private long timer;
	
	/**
	 * Movement bounds in screen pixels, enforced only once rising has ended.
	 */
	private int leftLimit;
	private int rightLimit;
	private int topLimit;
	private int bottomLimit;
	
	/**
	 * Constructs a new snapping plant at the given position.
	 *
	 * @param x A horizontal position.
	 * @param y A vertical position.
	 */
	public SnappingPlant(final int splashIndex, final int row, final float x, final float y)
	{
		super(splashIndex, row);
		
		multiSprite = true;
		
		layer = 110000;
		health = 2500;
		armor = 360;
		controller = new DropAttack(this);
		
		body = new FrameAnimation(Assets.snappingPlantIdle2, x, y, 4, 160);
		body.frames[3] = Assets.snappingPlantIdle2;
		
		resetAnimation();
		
		// Must be set before positionChild below, which subtracts it.
		jointOffset = (int) (44.0f * GameRenderer.scaleY);
		
		child = new FrameAnimation(Assets.plantStem1, x, y, 4, 120);
		child.frames[0] = Assets.plantStem1;
		child.frames[1] = Assets.plantStem2;
		child.frames[2] = Assets.plantStem3;
		child.frames[3] = Assets.plantStem2;
		
		syncChild();
		positionChild();
		
		// For example, body 120, stem 200 and joint 44 give 276.
		totalLength = body.height + child.height - jointOffset;
		
		speedX = (int) (110.0f * GameRenderer.scaleX);
		speedY = (int) (180.0f * GameRenderer.scaleY);
		
		rising = true;
		dropping = false;
		timer = GameRenderer.gameTime;
		
		leftLimit = (int) (10.0f * GameRenderer.scaleX);
		rightLimit = GameRenderer.screenWidth - body.width - leftLimit;
		topLimit = (int) (GameRenderer.topOffset + 5.0f * GameRenderer.scaleY);
		// Depends on totalLength, so it must be computed after it.
		bottomLimit = (int) (GameRenderer.dpadActive.y - totalLength);
	}
	
	/**
	 * Resets the animation to its standard values from the constructor.
	 */
	private void resetAnimation()
	{
		type = 0;
		body.frameCount = 4;
		body.frameDelay = 160;				
		body.frames[0] = Assets.snappingPlantIdle1;
		body.frames[1] = Assets.snappingPlantIdle2;
		body.frames[2] = Assets.snappingPlantIdle3;
	}
	
	/**
	 * Synchronizes the child's horizontal position with the main body's center. 
	 */
	private void syncChild()
	{
		child.setX(body.getCenterX());
	}
	
	/**
	 * Aligns the top of the child with the bottom of the main body using the joint offset as the difference between their vertical positions.
	 */
	private void positionChild()
	{
		child.y = body.getBottom() - jointOffset;
	}
	
	/**
	 * Overridden to animate the child along with the main body.
	 * 
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#update()
	 */
	@Override
	public final void update()
	{
		child.advanceFrame();
		
		super.update();
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#getCenterY()
	 */
	@Override
	public final float getCenterY()
	{
		return body.y + totalLength / 2.0f;
	}
	
	/**
	 * Makes the child follow the same horizontal movement of its main body.
	 * 
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#setX(float)
	 */
	@Override
	public final void setX(final float newValue)
	{
		body.x = newValue;
		syncChild();
	}
	
	/**
	 * Makes the child follow the same horizontal movement of its main body.
	 * 
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#setCenterX(float)
	 */
	@Override
	public final void setCenterX(final float newValue)
	{
		body.setX(newValue);
		syncChild();
	}
	
	@Override
	public final void setVisible(final boolean value)
	{
		body.visible = value;
		child.visible = value;
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#setVelocityX(int)
	 */
	@Override
	public final void setVelocityX(final int velocityX)
	{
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
					body.frames[0] = Assets.snappingPlantRight1;
					body.frames[1] = Assets.snappingPlantRight2;
					body.frames[2] = Assets.snappingPlantRight3;
				}
			}
			else if (velocityX < 0)
			{
				if (type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 40;
					body.frames[0] = Assets.snappingPlantLeft1;
					body.frames[1] = Assets.snappingPlantLeft2;
					body.frames[2] = Assets.snappingPlantLeft3;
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
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#getHeight()
	 */
	@Override
	public final int getHeight()
	{
		return totalLength;
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#setY(float)
	 */
	@Override
	public final void setY(final float newValue)
	{
		body.y = newValue;
		positionChild();
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#setCenterY(float)
	 */
	@Override
	public final void setCenterY(final float newValue)
	{
		body.y = newValue - totalLength / 2.0f;
		positionChild();
	}
	
	public final boolean isRising()
	{
		return rising;
	}
	
	public final void setRising(final boolean newValue)
	{
		rising = newValue;
	}
	
	/**
	 * Determines if the actor is currently in the process of dropping.
	 */
	public final boolean isDropping()
	{
		return dropping;
	}
	
	/**
	 * Sets the value of the dropping flag.
	 */
	public final void setDropping(final boolean newValue)
	{
		dropping = newValue;
	}
	
	/**
	 * Returns the actor's timer.
	 */
	public final long getTimer()
	{
		return timer;
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#draw()
	 */
	@Override
	public final void draw()
	{
		// controller.onDraw() runs on every draw, including while the plant is hidden. The stem is
		// drawn before super.draw().
		controller.onDraw();
		child.draw();
		
		super.draw();
	}
	
	@Override
	public final void applyVelocity()
	{
		super.applyVelocity();
		
		if (! rising)
		{
			if (body.x < leftLimit)
			{
				scaleVelocityX(1);
			}
			else if (body.x > rightLimit)
			{
				scaleVelocityX(-1);
			}
			
			if (body.y < topLimit)
			{
				setY(topLimit);
				
				if (dropping)
				{
					dropping = false;
					timer = GameRenderer.gameTime;
				}
				
				// Forced visible here because runScript may have hidden the plant mid-drop.
				setVisible(true);
				setVelocityY(0);
				scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1 : 1);
			}
			else if (body.y > bottomLimit)
			{
				// Also forced visible at the lower bound, before the vertical direction is turned.
				setVisible(true);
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
		if (rising)
		{
			if (body.velocityY == 0)
			{
				scaleVelocityY(1);
			}
			else if (body.y >= topLimit)
			{
				rising = false;
				timer = GameRenderer.gameTime;
				// Hidden on arrival at rest. It stays hidden until a drop begins, so
				// triggerCallback cannot fire while it waits.
				setVisible(false);
				setVelocityY(0);
				scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1 : 1);
			}
		}
		else if (! dropping)
		{
			// After the 2000 ms hold, each call has a one in two chance, unlike one in three for
			// HangingPlant.
			if (GameRenderer.gameTime - timer >= 2000 && GameRenderer.random.nextInt(2) == 0)
			{
				dropping = true;
				// Reset here, unlike HangingPlant, so the 500 ms steps count from the start of the
				// drop.
				timer = GameRenderer.gameTime;
				setVisible(true);
				
				scaleVelocityY(1);
			}
		}
		else if (GameRenderer.gameTime - timer >= 500)
		{
			timer = GameRenderer.gameTime;
			
			if (GameRenderer.random.nextInt(2) == 0)
			{
				// Any nonzero velocityY passes, not just positive values.
				if (body.velocityY != 0 && body.y + totalLength < ProtoshipManager.ship.y)
				{
					// The horizontal spans overlap when the centers are closer than half the
					// summed widths.
					if (Math.abs((int) (ProtoshipManager.ship.getCenterX() - body.getCenterX())) < (ProtoshipManager.ship.width + body.width) / 2)
					{
						if (body.velocityX != 0)
						{
							// Hiding happens only for positive velocityY.
							if (body.velocityY > 0)
							{
								setVisible(false);
							}
							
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
					if (body.velocityY > 0)
					{
						setVisible(false);
					}
					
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
			else
			{
				// The other half of the 500 ms rolls flips visibility, which makes the plant blink
				// during a drop.
				setVisible(! body.visible);
			}
		}
		
		// Gated on visibility rather than velocityY, so a hidden plant never fires. The
		// check runs on every call in every state.
		if (body.visible && body.y + totalLength < ProtoshipManager.ship.y - 47.0f * GameRenderer.scaleY)
		{
			triggerCallback();
		}		
	}
	
	@Override
	protected final void onDeath()
	{
		// When the pool returns null, no explosion is shown and no sound plays.
		final AnimatedSprite explosion = ExplosionPool.acquire(302);
		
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
