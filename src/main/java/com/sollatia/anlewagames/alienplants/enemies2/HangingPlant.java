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
 * Hanging plant enemy.
 *
 */
public final class HangingPlant extends Actor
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
	 * game time when the plant last came to rest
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
	 * Constructs a new hanging plant at the given position.
	 *
	 * @param x A horizontal position.
	 * @param y A vertical position.
	 */
	public HangingPlant(final int splashIndex, final int row, final float x, final float y)
	{
		super(splashIndex, row);
		
		multiSprite = true;
		
		layer = 60000;
		health = 1750;
		armor = 250;
		controller = new DropAttack(this);
		
		body = new FrameAnimation(Assets.hangingPlantIdle2, x, y, 4, 160);
		body.frames[3] = Assets.hangingPlantIdle2;
		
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
		
		// For example, body 120, stem 200 and joint 44 give 276. This value is used for height,
		// vertical center and the lower bound.
		totalLength = body.height + child.height - jointOffset;
		
		speedX = (int) (80.0f * GameRenderer.scaleX);
		speedY = (int) (155.0f * GameRenderer.scaleY);
		
		rising = true;
		dropping = false;
		timer = GameRenderer.gameTime;
		
		leftLimit = (int) (10.0f * GameRenderer.scaleX);
		rightLimit = GameRenderer.screenWidth - body.width - leftLimit;
		topLimit = (int) (GameRenderer.topOffset + 5.0f * GameRenderer.scaleY);
		// Depends on totalLength, so it must be computed after it. It keeps the stem tip above the
		// directional pad.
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
		body.frames[0] = Assets.hangingPlantIdle1;
		body.frames[1] = Assets.hangingPlantIdle2;
		body.frames[2] = Assets.hangingPlantIdle3;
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
		// The stem is advanced separately because super.update() is not shown to touch it.
		child.advanceFrame();
		
		super.update();
	}
	
	/**
	 * @see com.sollatia.anlewagames.alienplants.graphics.Actor#getCenterY()
	 */
	@Override
	public final float getCenterY()
	{
		// The center spans both body and stem, so the explosion in onDeath is placed mid-plant.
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
		// Every horizontal move must re-center the stem under the body, or the two sprites
		// separate.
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
	
	/**
	 * Body and stem are always shown or hidden together.
	 */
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
					body.frameDelay = 60;
					body.frames[0] = Assets.hangingPlantRight1;
					body.frames[1] = Assets.hangingPlantRight2;
					body.frames[2] = Assets.hangingPlantRight3;
				}
			}
			else if (velocityX < 0)
			{
				if (type != -1)
				{
					type = -1;
					body.frameCount = 3;
					body.frameDelay = 60;
					body.frames[0] = Assets.hangingPlantLeft1;
					body.frames[1] = Assets.hangingPlantLeft2;
					body.frames[2] = Assets.hangingPlantLeft3;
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
		// Vertical moves must go through setY or setCenterY so positionChild keeps the stem
		// attached. Writing body.y directly elsewhere would leave the stem behind.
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
		// controller.onDraw() runs on every draw. The stem is drawn before super.draw().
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
			
			// Reaching the top wall ends a drop and restarts the hold timer. Unlike VerticalPlant,
			// no random horizontal change happens here.
			if (body.y < topLimit)
			{
				setY(topLimit);
				
				if (dropping)
				{
					dropping = false;
					timer = GameRenderer.gameTime;
				}
				
				setVelocityY(0);
			}
			else if (body.y > bottomLimit)
			{
				scaleVelocityY(-1);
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
				// The timer starts at arrival, so a full 2000 ms hold passes before the first drop
				// roll.
				timer = GameRenderer.gameTime;
				setVelocityY(0);
				
				scaleVelocityX(GameRenderer.random.nextInt(2) == 0 ? -1 : 1);
			}
		}
		else if (! dropping)
		{
			// After the hold, each call has a one in three chance. The timer is not reset when the
			// drop starts.
			if (GameRenderer.gameTime - timer >= 2000 && GameRenderer.random.nextInt(3) == 0)
			{
				dropping = true;
				
				scaleVelocityY(1);
			}
		}
		
		// Checked on every call whatever the state, so triggerCallback can fire on consecutive
		// frames while the condition holds. The stem tip must be more than 47 scaled pixels above
		// the ship; at scaleY 1.0 that is 47 pixels.
		if (body.velocityY <= 0 && body.y + totalLength < ProtoshipManager.ship.y - 47.0f * GameRenderer.scaleY)
		{
			triggerCallback();
		}		
	}
	
	@Override
	protected final void onDeath()
	{
		// Uses the same pool argument as SnappingPlant.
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
