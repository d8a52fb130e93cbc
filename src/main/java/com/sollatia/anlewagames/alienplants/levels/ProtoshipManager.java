/*
 * Keeps the player ship's position, speed, power and engine-blast animations in static fields and
 * updates them each frame. initialize must run before the other methods that touch ship, the
 * bitmaps or the blasts. computeThresholds must run before update uses pages 1 or 301. update
 * moves the ship according to GameState.pageState: a climb that stops at landingY, a page-301
 * speed build-up, or free movement clamped to a box. setSpeedX and setSpeedY keep the facing
 * bitmap and the blast mode in step with the speeds. handleCollisions advances the blast, pushes
 * overlapping actors apart from the ship and drains power through damage, which starts a pooled
 * explosion at zero; render draws the result, and saveState and loadState persist it through
 * SharedPreferences.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.sollatia.anlewagames.alienplants.R;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.AnimatedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FixedSprite;
import com.sollatia.anlewagames.alienplants.graphics.FrameAnimation;

/**
 * Static holder for the single ship. state 1 means flying and 2 means destroyed.
 */
public final class ProtoshipManager
{
	public static FixedSprite ship;
	/**
	 * damage sets this to 2 when power reaches zero; handleCollisions and the blast drawing in
	 * render act only while it is 1.
	 */
	public static int state;
	/**
	 * Drained by damage and clamped at zero; launch refills it to 500, and loadState defaults it
	 * to 0 when nothing was saved.
	 */
	public static int power;
	
    /**
     * True while blastMax is the active animation. setSpeedY flips it when speedY crosses its
     * threshold, and positionBlastX, positionBlastY, handleCollisions and render all pick between
     * blastMax and blastNormal by it.
     */
    private static boolean maxBlast;
	/**
	 * -1, 0 or 1, following the sign of the last speed passed to setSpeedX; it selects the ship
	 * bitmap and shifts the blast sideways.
	 */
	public static int facing;
    private static Bitmap idleBitmap;
    private static Bitmap rightBitmap;
    private static Bitmap leftBitmap;
	/**
	 * Negative speed limits scaled by GameRenderer.scaleY; only computeThresholds sets them and
	 * only update's cases 1 and 301 read them, so both stay 0 until computeThresholds runs.
	 */
	private static int accelThresholdUp;
	private static int fastFallThreshold;
    /**
     * Y at which the page-1 climb in update stops and hands over to page state 10.
     */
    private static int landingY;
    private static FrameAnimation blastNormal;
    private static FrameAnimation blastMax;
    /**
     * Pooled explosion taken when the ship is destroyed; while it is set, render keeps drawing the
     * ship until it finishes and update moves it along with the ship.
     */
    private static AnimatedSprite explosion;
    /**
     * Bounds for the ship's x and y in update's default case, computed by initialize from the
     * screen width and the dpad position.
     */
    private static int minX;
	private static int maxX;
    private static int minY;
	private static int maxY;

	
	private ProtoshipManager()
	{
		
	}

	public static void computeThresholds()
	{
		// With scaleY 1.5 this gives -150 here and -525 for fastFallThreshold; GameRenderer.scaleY
		// must already hold its final value.
		accelThresholdUp = (int)(-100 * GameRenderer.scaleY);
		fastFallThreshold = (int)(-350 * GameRenderer.scaleY);
	}

	public static void damage(int value)
	{
		// Clamping makes overkill land exactly on 0: 30 power taking 50 gives -20, then 0, which
		// enters the destruction branch below.
		power -= value;
		
		if (power < 0)
		{
			power = 0;
		}

		if (power == 0)
		{
            state = 2;

            // Going through the setters keeps facing, bitmap and blast mode in step with the new
            // speeds. Integer division truncates toward zero, so 5 becomes 2, -5 becomes -2 and 1
            // becomes 0, which returns the ship to idle.
            if (ship.speedX != 0)
            {
                setSpeedX(ship.speedX / 2);
            }

            if (ship.speedY != 0)
            {
                setSpeedY(ship.speedY / 2);
            }
            
            // The pool may return null; then explosion keeps its previous value and no sound
            // plays. Power stays 0, so every later call re-enters this branch. objectId 0 is the
            // tag loadState passes to ExplosionPool.find to reattach the explosion on resume.
            final AnimatedSprite temp = ExplosionPool.acquire(203);

            if (temp != null)
            {
                explosion = temp;
                explosion.objectId = 0;
                explosion.setX(ship.getCenterX());
                explosion.setY(ship.getCenterY());

                SoundManager.playExuExplosion();
            }
		}
	}

    public static void saveState(SharedPreferences.Editor outState)
    {
        // Keys here must match the ones loadState reads. Speeds are not written for page states 10
        // through 100 because loadState zeroes them in that range anyway.
        outState.putFloat("ResumeProtoshipPosX", ship.x);
        outState.putFloat("ResumeProtoshipPosY", ship.y);

        if (GameState.pageState >= 10 && GameState.pageState <= 100)
        {
            // the resume velocities are set to 0 on load in this mode
        }
        else
        {
            outState.putInt("ResumeProtoshipSpeedX", ship.speedX);
            outState.putInt("ResumeProtoshipSpeedY", ship.speedY);
        }

        outState.putInt("ResumeProtoshipState", state);
        outState.putInt("ResumeProtoshipPower", power);
        // Only whether an explosion exists is stored; loadState looks the pooled sprite up again
        // by objectId 0.
        outState.putBoolean("ResumeProtoshipHasExplode", explosion != null);
    }

    public static void loadState(SharedPreferences inState)
    {
        // maxBlast is cleared first so the setSpeedY calls below start from a known mode: a
        // restored speed under the threshold switches max blast back on and positions it.
        maxBlast = false;
        ProtoshipWeapon.isShotBlocked = false;
        ProtoshipWeapon.isLocked = false;

        // Position is assigned straight into the fields before the speeds, so every blast
        // placement below uses the restored position.
        ship.x = inState.getFloat("ResumeProtoshipPosX", 0);
        ship.y = inState.getFloat("ResumeProtoshipPosY", 0);

        if (GameState.pageState >= 10 && GameState.pageState <= 100)
        {
        	setSpeedX(0);
        	setSpeedY(0);
        }
        else
        {
            setSpeedX(inState.getInt("ResumeProtoshipSpeedX", 0));
            setSpeedY(inState.getInt("ResumeProtoshipSpeedY", 0));
        }

        // Called unconditionally because setSpeedX and setSpeedY only reposition a blast when the
        // facing or the blast mode actually changes.
        positionBlastX();
        positionBlastY();

        // Without saved data the ship comes back flying (1) with 0 power.
        state = inState.getInt("ResumeProtoshipState", 1);
        power = inState.getInt("ResumeProtoshipPower", 0);
        explosion = inState.getBoolean("ResumeProtoshipHasExplode", false) ? ExplosionPool.find(0) : null;
        GameRenderer.showHints = true;
    }

	public static void initialize()
	{
        // Requires GameRenderer's screen size, scale factors and dpadActive to be set already,
        // since the bounds below read them.
        idleBitmap = Assets.loadBitmap(R.drawable.protoship_c);
        rightBitmap = Assets.loadBitmap(R.drawable.protoship_r);
        leftBitmap = Assets.loadBitmap(R.drawable.protoship_l);
		facing = 0;

		// The ship starts on the idle bitmap, which matches facing 0.
		ship = new FixedSprite(idleBitmap);

        Bitmap normalFrameBitmap = Assets.loadBitmap(R.drawable.protoship_rocket_blast_0);
		blastNormal = new FrameAnimation(normalFrameBitmap, 0, 0, 4, 80);

        // Slot 0 reuses the bitmap given to the constructor, so release recycles it exactly once
        // through the frames array.
        blastNormal.frames[0] = normalFrameBitmap;
        blastNormal.frames[1] = Assets.loadBitmap(R.drawable.protoship_rocket_blast_1);
        blastNormal.frames[2] = Assets.loadBitmap(R.drawable.protoship_rocket_blast_2);
        blastNormal.frames[3] = Assets.loadBitmap(R.drawable.protoship_rocket_blast_3);

		Bitmap maxFrameBitmap = Assets.loadBitmap(R.drawable.protoship_max_rocket_blast_0);
		blastMax = new FrameAnimation(maxFrameBitmap, 0, 0, 4, 80);

        blastMax.frames[0] = maxFrameBitmap;
        blastMax.frames[1] = Assets.loadBitmap(R.drawable.protoship_max_rocket_blast_1);
        blastMax.frames[2] = Assets.loadBitmap(R.drawable.protoship_max_rocket_blast_2);
        blastMax.frames[3] = Assets.loadBitmap(R.drawable.protoship_max_rocket_blast_3);

        // Example: dpadActive.y 1000 and ship height 100 give landingY 880, while maxY below comes
        // to 900, so the landing point sits 0.2 ship heights above the lowest position allowed
        // later.
        landingY = (int)(GameRenderer.dpadActive.y - ((float)ship.height * 1.2f));
        
        minX = 0;
        // maxX keeps the whole ship width on screen; minY leaves 50 scaled pixels below topOffset.
        maxX = GameRenderer.screenWidth - ship.width;
        minY = (int)(GameRenderer.topOffset + (50 * GameRenderer.scaleY));
        maxY = (int)(GameRenderer.dpadActive.y - ship.height);
	}
	
	public static void setSpeedX(int newValue)
	{
		// Returns at once on an unchanged value, so calling it every frame with the same speed
		// never touches facing or the bitmap.
		if (newValue != ship.speedX)
		{
            ship.speedX = newValue;

            // The bitmap is swapped only when facing changes: going from 3 to 5 keeps facing 1 and
            // updates nothing but speedX.
            if (newValue > 0)
            {
            	if (facing != 1)
            	{
	            	facing = 1;
	                ship.bitmap = rightBitmap;
	    		}
            }
            else if (newValue < 0)
            {
            	if (facing != -1)
            	{
	            	facing = -1;
	                ship.bitmap = leftBitmap;
	    		}
            }
            else //(newValue == 0)
            {
            	if (facing != 0)
            	{
	            	facing = 0;
	                ship.bitmap = idleBitmap;
	        		// Only the return to idle repositions the blast here; for a nonzero speed,
	        		// update's default case repositions it after the ship moves.
	        		positionBlastX();
            	}
            }
		}
	}

	/**
	 * Returns true only when the call switched between normal and max blast. In that case both
	 * axes are already positioned, so callers skip their own positionBlastY.
	 */
	public static boolean setSpeedY(int newValue)
	{
		if (newValue != ship.speedY)
		{
			// The threshold is -165 scaled pixels on page 1 and -40 elsewhere. With scaleY 1 on
			// another page, -50 turns max blast on and -30 turns it off.
			if (newValue < (GameState.pageState == 1 ? -165 : -40) * GameRenderer.scaleY)
			{
				// If max blast is already on and the speed stays under the threshold, control
				// falls through to the plain assignment below and the call returns false.
				if (!maxBlast)
				{
	            	maxBlast = true;
	        		// maxBlast is flipped before positioning so that the newly active animation is
	        		// the one moved.
	        		positionBlastX();
	        		positionBlastY();
	                ship.speedY = newValue;
	                
	                if (GameState.pageState == 301)
	                {
	                	BackgroundScroller.setFastScroll();
	                }
	                
	                return true;
				}
			}
			else if (maxBlast)
			{
        		maxBlast = false;
        		positionBlastX();
        		positionBlastY();
                ship.speedY = newValue;

                // Dropping back to the normal blast on page 1 slows the background to medium
                // scroll, as page 301 speeds it up when max blast starts.
                if (GameState.pageState == 1)
                {
                	BackgroundScroller.setMediumScroll();
                }
                
                return true;
			}
			
			ship.speedY = newValue;
		}
		
		return false;
	}
    
    public static void launch()
    {
		// maxBlast is set before the launch speed is applied, so setSpeedY finds it already on and
		// returns false. ship.speedX is zeroed directly, leaving facing and bitmap as they were.
		maxBlast = true;
        power = 500;
        state = 1;
        explosion = null;
        // y starts at screenHeight, so the negative speed set below moves the ship up from there;
        // at scaleY 1 that speed is -250.
        ship.setX((float)GameRenderer.screenWidth / 2f);
        ship.y = GameRenderer.screenHeight;
        ship.speedX = 0;
        setSpeedY((int)(-250 * GameRenderer.scaleY));
        // Both axes are placed explicitly, since setSpeedY takes the path that positions nothing
        // here.
        positionBlastX();
        positionBlastY();
        ProtoshipWeapon.restart();
    }

    public static void refreshBlasts()
    {
    	// Re-places only the active blast against the ship's current position and facing.
    	positionBlastX();
    	positionBlastY();
    }

    public static void update()
    {
        switch (GameState.pageState)
        {
            // Climb: speedY is negative, so y shrinks each frame by speedY scaled with
            // GameRenderer.fadeAlpha.
            case 1:
                final int startVelocity = ship.speedY;
                ship.y += (float)ship.speedY * GameRenderer.fadeAlpha;
                boolean switchedEngines = false;
                
                // Clamping before the equality test makes arrival exact, so the landing branch
                // fires even when a frame would overshoot landingY.
                if (ship.y < landingY)
                {
                    ship.y = landingY;
                }
                
                if (ship.y == landingY)
                {
                	// setSpeedY(0) turns max blast off if it is still on. Page state 10 sends
                	// later frames to the default case.
                	switchedEngines = setSpeedY(0);
                	GameRenderer.dpadState = 10;
                	GameRenderer.resetDragPosition();
                    GameState.pageState = 10;
                    GameRenderer.setExtraShotState(10);
                    GameRenderer.showHints = true;
                    ProtoshipWeapon.lastFullPowerTime = GameRenderer.gameTime;
                }
                else if (startVelocity < accelThresholdUp)
                {
                    // Decelerates by 47.5% per unit of fadeAlpha and stops at accelThresholdUp. At
                    // scaleY 1 and fadeAlpha 1: -250 becomes -131, which also leaves max blast
                    // (not under -165); then -68 is clamped to -100, after which this branch no
                    // longer runs.
                    int newVelocity = (int)(startVelocity - (float)startVelocity * 0.475f * GameRenderer.fadeAlpha);
                    switchedEngines = setSpeedY(newVelocity > accelThresholdUp ? accelThresholdUp : newVelocity);
                }
                
                // Skipped after a blast switch because setSpeedY already positioned both axes.
                if (!switchedEngines)
                {
                	positionBlastY();
                }

                break;

            case 301:
                final int startVelocity2 = ship.speedY;
                ship.y += (float)ship.speedY * GameRenderer.fadeAlpha;
                boolean switchedEngines2 = false;

                if (startVelocity2 > fastFallThreshold)
                {
                    // Grows the speed 25 times per unit of fadeAlpha until it is clamped. At
                    // scaleY 1 and fadeAlpha 1, -10 becomes -260, then -6760 is clamped to -350,
                    // and the branch stops. A speed of 0 stays 0 because the growth is
                    // proportional.
                    final int fallVelocity = (int)(startVelocity2 + ((float)startVelocity2 * 25f) * GameRenderer.fadeAlpha);
                    switchedEngines2 = setSpeedY(fallVelocity < fastFallThreshold ? fastFallThreshold : fallVelocity);
                }
                
                if (!switchedEngines2)
                {
                	positionBlastY();
                }
                
                break;

            default:
                // Free movement: each axis moves only when its speed is nonzero. It is clamped to
                // the box from initialize and drags the blast and any explosion along.
                if (ship.speedX != 0)
                {
                    ship.x += (float)ship.speedX * GameRenderer.fadeAlpha;

                    if (ship.x < minX) { ship.x = minX; }
                    else if (ship.x > maxX) { ship.x = maxX; }
                    
                    positionBlastX();

                    if (explosion != null)
                    {
                    	explosion.setX(ship.getCenterX());
                    }
                }
                
                if (ship.speedY != 0)
                {
                	ship.y += (float)ship.speedY * GameRenderer.fadeAlpha;

                	if (ship.y < minY) { ship.y = minY; }
                    else if (ship.y > maxY) { ship.y = maxY; }
                	
                	positionBlastY();

                	if (explosion != null)
                    {
                    	explosion.setY(ship.getCenterY());
                    }
                }
                
                break;
        }
    }

    public static void handleCollisions()
    {
        if (state == 1)
        {
            // The blast animation advances here once per call while flying, even when there are no
            // actors.
            if (maxBlast)
            {
                blastMax.advanceFrame();
            }
            else
            {
                blastNormal.advanceFrame();
            }

            if (WaveSpawner.actorCount <= 0)
            {
                return;
            }
            
            // Walks activeCells from WaveSpawner.count through WaveSpawner.selectedIndex
            // inclusive, skipping empty cells and actors whose state is not 1.
            for (int i = WaveSpawner.count; i <= WaveSpawner.selectedIndex; i++)
            {
                final Actor actor = WaveSpawner.activeCells[i];

                if (actor == null || actor.state != 1)
                {
                    continue;
                }
                
                // xDiff and xThreshold work along Y: the vertical distance between centers and
                // half the summed heights. yDiff and yThreshold are the horizontal counterparts
                // using actor.body. A hit needs both distances strictly under their thresholds, so
                // edges that only touch do not count.
                final int xDiff = Math.abs((int)(ship.getCenterY() - actor.getCenterY()));
                final int xThreshold = (ship.height + actor.getHeight()) / 2;
                
                if (xDiff >= xThreshold)
                {
                    continue;
                }
                
                final int yDiff = Math.abs((int)(ship.getCenterX() - actor.body.getCenterX()));
                final int yThreshold = (ship.width + actor.body.width) / 2;
                
                if (yDiff >= yThreshold)
                {
                    continue;
                }
                
                // Separates along the axis with the smaller overlap. Example: widths 100 and 60
                // give yThreshold 80, and centers 50 apart leave 30 of horizontal overlap. Heights
                // 100 and 40 give xThreshold 70, and centers 10 apart leave 60 vertically. Since
                // 30 < 60, the horizontal branch runs with half = 15.
                if (yThreshold - yDiff < xThreshold - xDiff)
                {
                    final float adjacentA = actor.body.getCenterX();
                    final int velocityA = actor.body.velocityX;
                    final float adjacentB = ship.getCenterX();
                    final int velocityB = ship.speedX;
                    final float half = (float)(yThreshold - yDiff) / 2f;
                    
                    // The values passed to the setters are the centers offset by half the overlap
                    // in opposite directions. The side is chosen by center order first, then
                    // opposing velocities, then whichever one moves, then lastPageIndex parity for
                    // motion in the same direction. With equal centers and both velocities zero,
                    // no branch matches and neither is moved.
                    if (adjacentB < adjacentA)
                    {
                    	ship.setX(adjacentB - half);                    	
                    	positionBlastX();
                        actor.setCenterX(adjacentA + ((yThreshold - yDiff) - half));
                    }
                    else if (adjacentA < adjacentB)
                    {
                        actor.setCenterX(adjacentA - half);
                        ship.setX((yThreshold - yDiff) - half + adjacentB);
                        positionBlastX();
                    }
                    else if (velocityB > 0 && velocityA < 0)
                    {
                    	ship.setX(adjacentB - half);                    	
                    	positionBlastX();
                        actor.setCenterX(adjacentA + ((yThreshold - yDiff) - half));
                    }
                    else if (velocityB < 0 && velocityA > 0)
                    {
                        actor.setCenterX(adjacentA - half);
                        ship.setX((yThreshold - yDiff) - half + adjacentB);
                    	positionBlastX();
                    }
                    else if (velocityB != 0 && velocityA == 0)
                    {
                    	if (velocityB > 0)
                    	{
                        	ship.setX(adjacentB - half);
                        	positionBlastX();
                            actor.setCenterX(adjacentA + ((yThreshold - yDiff) - half));
                    	}
                    	else
                    	{
                            actor.setCenterX(adjacentA - half);
                            ship.setX((yThreshold - yDiff) - half + adjacentB);
                        	positionBlastX();
                    	}
                    }
                    else if (velocityA != 0 && velocityB == 0)
                    {
                    	if (velocityA > 0)
                    	{
                            actor.setCenterX(adjacentA - half);
                            ship.setX((yThreshold - yDiff) - half + adjacentB);
                        	positionBlastX();
                    	}
                    	else
                    	{
                        	ship.setX(adjacentB - half);
                        	positionBlastX();
                            actor.setCenterX(adjacentA + ((yThreshold - yDiff) - half));
                    	}
                    }
                    else if (velocityA > 0 && velocityB > 0 || velocityA < 0 && velocityB < 0)
                    {
                    	if (GameRenderer.lastPageIndex % 2 == 0)
                    	{
                        	ship.setX(adjacentB - half);
                        	positionBlastX();
                            actor.setCenterX(adjacentA + ((yThreshold - yDiff) - half));
                    	}
                    	else
                    	{
                            actor.setCenterX(adjacentA - half);
                            ship.setX((yThreshold - yDiff) - half + adjacentB);
                        	positionBlastX();
                    	}
                    }
                }
                else
                {
                    // The vertical split uses the same order of tie-breaks, with center Y,
                    // actor.body.velocityY and ship.speedY.
                    final float adjacentA = actor.getCenterY();
                    final int velocityA = actor.body.velocityY;
                    final float adjacentB = ship.getCenterY();
                    final int velocityB = ship.speedY;
                    final float half = (float)(xThreshold - xDiff) / 2f;
                    
                    if (adjacentB < adjacentA)
                    {
                    	ship.setY(adjacentB - half);
                    	positionBlastY();
                        actor.setCenterY((xThreshold - xDiff) - half + adjacentA);
                    }
                    else if (adjacentA < adjacentB)
                    {
                        actor.setCenterY(adjacentA - half);
                        ship.setY((xThreshold - xDiff) - half + adjacentB);
                    	positionBlastY();
                    }
                    else if (velocityB > 0 && velocityA < 0)
                    {
                    	ship.setY(adjacentB - half);
                    	positionBlastY();
                        actor.setCenterY((xThreshold - xDiff) - half + adjacentA);
                    }
                    else if (velocityB < 0 && velocityA > 0)
                    {
                        actor.setCenterY(adjacentA - half);
                        ship.setY((xThreshold - xDiff) - half + adjacentB);
                    	positionBlastY();
                    }
                    else if (velocityB != 0 && velocityA == 0)
                    {
                    	if (velocityB > 0)
                    	{
                        	ship.setY(adjacentB - half);
                        	positionBlastY();
                            actor.setCenterY((xThreshold - xDiff) - half + adjacentA);
                    	}
                    	else
                    	{
	                        actor.setCenterY(adjacentA - half);
	                        ship.setY((xThreshold - xDiff) - half + adjacentB);
                    		positionBlastY();
                    	}
                    }
                    else if (velocityA != 0 && velocityB == 0)
                    {
                    	if (velocityA > 0)
                    	{
	                        actor.setCenterY(adjacentA - half);
	                        ship.setY((xThreshold - xDiff) - half + adjacentB);
                    		positionBlastY();
                    	}
                    	else
                    	{
                        	ship.setY(adjacentB - half);
                        	positionBlastY();
                            actor.setCenterY((xThreshold - xDiff) - half + adjacentA);
                    	}
                    }
                    else if (velocityA > 0 && velocityB > 0 || velocityA < 0 && velocityB < 0)
                    {
                    	if (GameRenderer.lastPageIndex % 2 == 0)
                    	{
                        	ship.setY(adjacentB - half);
                        	positionBlastY();
                            actor.setCenterY((xThreshold - xDiff) - half + adjacentA);
                    	}
                    	else
                    	{
	                        actor.setCenterY(adjacentA - half);
	                        ship.setY((xThreshold - xDiff) - half + adjacentB);
                    		positionBlastY();
                    	}
                    }
                }
                
                // Single-sprite actors lose 100 health and get a velocity response; multiSprite
                // actors lose only 10 and keep their velocity.
                if (!actor.multiSprite)
                {
                	actor.decreaseHealth(100);

                	// The 1.15, 0.9 and 0.85 factors are applied in float and truncated to int, so
                	// small speeds barely change: 5 * 1.15 = 5.75 becomes 5, while 7 * 1.15 = 8.05
                	// becomes 8.
                	final int actorVelocity = actor.body.velocityX;
                    final int protoshipVelocity = ship.speedX;

                    if (protoshipVelocity < 0 && actorVelocity > 0 || protoshipVelocity > 0 && actorVelocity < 0)
                    {
                        //both are moving in opposite directions, so the actor is pushed back
                        actor.pushX(-actorVelocity);
                    }
                    else if (protoshipVelocity != 0 && actorVelocity == 0)
                    {
                        //Protoship is moving, but the actor is stationary, so the actor takes the force of the ship                    	
                        actor.setVelocityX(protoshipVelocity);
                    }
                    else if (actorVelocity != 0 && protoshipVelocity == 0)
                    {
                        //an actor is moving, but the Protoship is stationary, so the actor bounces back
                    	actor.pushX((int)((float)-actorVelocity * 0.9f));
                    }
                    else if (protoshipVelocity > 0 && actorVelocity > 0)
                    {
                        //both Protoship and actor are moving in the same direction
                        if (protoshipVelocity > actorVelocity)
                        {
                            // The ship is faster in the same direction, so the actor is sped up.
                            actor.setVelocityX((int)((float)actorVelocity * 1.15f));
                        }
                        else
                        {
                            // This test holds only on equality, because the enclosing else already
                            // has actorVelocity >= protoshipVelocity.
                            if (actorVelocity <= protoshipVelocity)
                            {
                                // equal velocities
                                final float positionProtoship = ship.x;
                                final float positionActor = actor.body.x;
                                
                                // Tie on speed: the one further left is behind. Ship behind speeds
                                // the actor up, ship ahead bounces it back at 0.85, and an exact
                                // tie falls to lastPageIndex parity.
                                if (positionProtoship < positionActor)
                                {
                                    actor.setVelocityX((int)((float)actorVelocity * 1.15f));
                                }
                                else if (positionActor < positionProtoship)
                                {
                                    actor.pushX((int)((float)-actorVelocity * 0.85f));
                                }
                                else if (GameRenderer.lastPageIndex % 2 == 0)
                                {
                                    actor.setVelocityX((int)((float)actorVelocity * 1.15f));
                                }
                                else
                                {
                                    actor.pushX((int)((float)-actorVelocity * 0.85f));
                                }
                            }
                            else //actor velocity is more than Protoship
                            {
                                actor.pushX((int)((float)-actorVelocity * 0.85f));
                            }
                        }
                    }
                    else if (protoshipVelocity < 0 && actorVelocity < 0)
                    {
                        // Moving left, a more negative ship speed means the ship is faster and the
                        // actor is sped up; a faster actor bounces back at 0.85.
                        if (protoshipVelocity < actorVelocity)
                        {
                            actor.setVelocityX((int)((float)actorVelocity * 1.15f));
                        }
                        else if (actorVelocity < protoshipVelocity)
                        {
                            actor.pushX((int)((float)-actorVelocity * 0.85f));
                        }
                        else // equal velocities
                        {
                            // With equal leftward speeds the one further right is behind, so the
                            // right edges decide, falling back to lastPageIndex parity.
                            final float protoshipRight = ship.getRight();
                            final float actorRight = actor.body.x + actor.body.width;

                            if (protoshipRight > actorRight)
                            {
                                actor.setVelocityX((int)((float)actorVelocity * 1.15f));
                            }
                            else if (actorRight > protoshipRight)
                            {
                                actor.pushX((int)((float)-actorVelocity * 0.85f));
                            }
                            else if (GameRenderer.lastPageIndex % 2 == 0)
                            {
                                actor.setVelocityX((int)((float)actorVelocity * 1.15f));
                            }
                            else
                            {
                                actor.pushX((int)((float)-actorVelocity * 0.85f));
                            }
                        }
                    }

                    // The vertical response mirrors the horizontal one using ship.speedY and
                    // actor.body.velocityY, with pushY in place of pushX.
                    final int actorVelocityY = actor.body.velocityY;

                    final int protoshipVelocityY = ship.speedY;

                    if (protoshipVelocityY < 0 && actorVelocityY > 0 || protoshipVelocityY > 0 && actorVelocityY < 0)
                    {
                        //both are moving in opposite directions, so the actor is pushed back
                        actor.pushY(-actorVelocityY);
                    }
                    else if (protoshipVelocityY != 0 && actorVelocityY == 0)
                    {
                        //Protoship is moving, but the actor is stationary, so the actor takes the force of the ship
                        actor.setVelocityY(protoshipVelocityY);
                    }
                    else if (actorVelocityY != 0 && protoshipVelocityY == 0)
                    {
                        //an actor is moving, but the Protoship is stationary, so the actor bounces back
                        actor.pushY((int)((float)-actorVelocityY * 0.9f));
                    }
                    else if (protoshipVelocityY > 0 && actorVelocityY > 0)
                    {
                        //both Protoship and actor are moving in the same direction
                        if (protoshipVelocityY > actorVelocityY)
                        {
                            actor.setVelocityY((int)((float)actorVelocityY * 1.15f));
                        }
                        else
                        {
                            if (actorVelocityY <= protoshipVelocityY)
                            {
                                // equal velocities
                                final float positionProtoship = ship.y;
                                final float positionActor = actor.body.y;
                                
                                if (positionProtoship < positionActor)
                                {
                                    actor.setVelocityY((int)((float)actorVelocityY * 1.15f));
                                }
                                else if (positionActor < positionProtoship)
                                {
                                    actor.pushY((int)((float)-actorVelocityY * 0.85f));
                                }
                                else if (GameRenderer.lastPageIndex % 2 == 0)
                                {
                                    actor.setVelocityY((int)((float)actorVelocityY * 1.15f));
                                }
                                else
                                {
                                    actor.pushY((int)((float)-actorVelocityY * 0.85f));
                                }
                            }
                            else //actor velocity is more than Protoship
                            {
                                actor.pushY((int)((float)-actorVelocityY * 0.85f));
                            }
                        }
                    }
                    else if (protoshipVelocityY < 0 && actorVelocityY < 0)
                    {
                        if (protoshipVelocityY < actorVelocityY)
                        {
                            actor.setVelocityY((int)((float)actorVelocityY * 1.15f));
                        }
                        else if (actorVelocityY < protoshipVelocityY)
                        {
                            actor.pushY((int)((float)-actorVelocityY * 0.85f));
                        }
                        else // equal velocities
                        {
                            // Equal upward speeds compare bottom edges: a ship bottom lower than
                            // the actor's speeds the actor up.
                            final float protoshipRight = ship.getBottom();
                            final float actorRight = actor.body.y + actor.getHeight();

                            if (protoshipRight > actorRight)
                            {
                                actor.setVelocityY((int)((float)actorVelocityY * 1.15f));
                            }
                            else if (actorRight > protoshipRight)
                            {
                                actor.pushY((int)((float)-actorVelocityY * 0.85f));
                            }
                            else if (GameRenderer.lastPageIndex % 2 == 0)
                            {
                                actor.setVelocityY((int)((float)actorVelocityY * 1.15f));
                            }
                            else
                            {
                                actor.pushY((int)((float)-actorVelocityY * 0.85f));
                            }
                        }
                    }
                }
                else
                {
                    actor.decreaseHealth(10);
                }

                // The ship takes the actor's armor as damage for every overlapping actor. Once
                // that destroys it, the loop stops, so later actors are neither separated nor able
                // to damage the ship again.
                damage(actor.armor);
                
                if (state != 1)
                {
                	// the Protoship will already be destroyed
                	return;
                }
            }            
        }
    }

	public static void render()
	{
		// The blast is drawn before the ship so the ship covers it. After destruction only the
		// ship is drawn, and only while the pooled explosion is unfinished; with no explosion
		// nothing is drawn.
		if (state == 1)
        {
            if (maxBlast)
            {
                blastMax.draw();
            }
            else
            {
                blastNormal.draw();
            }

            ship.draw();
        }
        else if (explosion != null && !explosion.isFinished())
        {
            ship.draw();
        }
	}
	
	public static void release()
	{
		// Drops the references and recycles every blast frame. The null checks make a second call
		// skip the loops, and the three ship bitmaps are dropped without recycling. initialize
		// must run again before the other methods are used.
		ship = null;
        idleBitmap = null;
        rightBitmap = null;
        leftBitmap = null;

        if (blastNormal != null)
        {
        	for (Bitmap frame : blastNormal.frames)
        	{
        		frame.recycle();
        	}
        	
    		blastNormal = null;
        }
        
        if (blastMax != null)
        {
        	for (Bitmap frame : blastMax.frames)
        	{
        		frame.recycle();
        	}
        	
        	blastMax = null;
        }
	}

    private static void positionBlastX()
    {
    	if (maxBlast)
    	{
            // The blast is centered on the ship and nudged 2 scaled pixels toward facing, e.g. +3
            // with facing 1 and scaleX 1.5. Only the active animation moves, so the other one
            // stays where it was until a mode switch repositions it.
            blastMax.setX(ship.getCenterX() + facing * 2 * GameRenderer.scaleX);
    	}
    	else
    	{
            blastNormal.setX(ship.getCenterX() + facing * 2 * GameRenderer.scaleX);
    	}
    }

    private static void positionBlastY()
    {
    	if (maxBlast)
    	{
    		// The blast's top edge is placed 5 scaled pixels above the ship's bottom, so the two
    		// overlap slightly.
    		blastMax.y = ship.getBottom() - 5 * GameRenderer.scaleY;
    	}
    	else
    	{
    		blastNormal.y = ship.getBottom() - 5 * GameRenderer.scaleY;
    	}
    }
}
