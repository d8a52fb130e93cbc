/*
 * Recycles enemy projectiles between three dormant sub-pools and one shared activeSlots array. The
 * sub-pools are keyed by the type codes 10010, 10020 and 10021 and hold Snail, Bat and Spider
 * objects. spawnBullet takes a bullet from its sub-pool into a slot. returnToPool sends it back,
 * picking the sub-pool by the bullet's zOrder, when the bullet passes the screen bottom or is used
 * up in a hit. The live part of activeSlots is firstActive..lastActive, which can contain null
 * gaps and is tracked together with activeCount and a stack of vacated inner slots. initPools must
 * run before any spawn.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;

import com.sollatia.anlewagames.alienplants.enemies.Bat;
import com.sollatia.anlewagames.alienplants.enemies.Snail;
import com.sollatia.anlewagames.alienplants.enemies.Spider;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;

public final class EnemyBulletPool
{
	/**
	 * Number of non-null entries in activeSlots; whenever it reaches zero, firstActive and
	 * lastActive are reset to 0.
	 */
	public static int activeCount;
	/**
	 * Each sub-pool keeps taken bullets below its head as null and dormant ones in head..size-1;
	 * size counts the objects created so far, up to the array length, and the homing and missile
	 * pools follow the same rule.
	 */
	private static BaseSprite[] plasmaPool;
	private static int plasmaPoolHead;
	private static int plasmaPoolSize;
	private static BaseSprite[] homingPool;
	private static int homingPoolHead;
	private static int homingPoolSize;
	private static BaseSprite[] missilePool;
	private static int missilePoolHead;
	private static int missilePoolSize;
	/**
	 * Live bullets, 70 slots in all; only firstActive..lastActive is scanned.
	 */
	private static BaseSprite[] activeSlots;
	private static int firstActive;
	private static int lastActive;
	/**
	 * Stack of vacated slot indexes. Entries can go stale as the bounds move, so spawnBullet
	 * checks each one again; a freeSlotTop of -1 means the stack is empty.
	 */
	private static int[] freeSlotStack;
	private static int freeSlotTop;

	public static BaseSprite spawnBullet(int actorType)
	{
		// Pull from the per-type sub-pool matching actorType: reuse a dormant bullet when this sub-pool has one ready (head < size), otherwise create a fresh one while capacity remains (size < total); isNewAllocation marks a freshly created bullet, which needs no onUpdate() reset.
		boolean isNewAllocation = false;
		BaseSprite bullet = null;
		switch (actorType)
		{
		// Any actorType other than these three leaves bullet null, so the call returns null and
		// changes nothing.
		case 10010:
			if (plasmaPoolHead < plasmaPoolSize)
			{
				bullet = plasmaPool[plasmaPoolHead];
			}
			else if (plasmaPoolSize < plasmaPool.length)
			{
				bullet = new Snail();
				plasmaPool[plasmaPoolHead] = bullet;
				plasmaPoolSize++;
				isNewAllocation = true;
			}
			break;

		case 10020:
			if (homingPoolHead < homingPoolSize)
			{
				bullet = homingPool[homingPoolHead];
			}
			else if (homingPoolSize < homingPool.length)
			{
				bullet = new Bat();
				homingPool[homingPoolHead] = bullet;
				homingPoolSize++;
				isNewAllocation = true;
			}
			break;

		case 10021:
			if (missilePoolHead < missilePoolSize)
			{
				bullet = missilePool[missilePoolHead];
			}
			else if (missilePoolSize < missilePool.length)
			{
				bullet = new Spider();
				missilePool[missilePoolHead] = bullet;
				missilePoolSize++;
				isNewAllocation = true;
			}
			break;
		}
		if (bullet != null)
		{
			// Place the bullet into an active range slot: a fresh range starts at 0, the free-slot stack reuses vacated inner positions, the range grows at its first/last boundaries, and once it spans more than 45 slots it is scanned for a gap before growing.
			boolean placed = false;
			// An empty range always restarts at index 0.
			if (activeCount == 0)
			{
				firstActive = 0;
				lastActive = 0;
				activeSlots[0] = bullet;
				placed = true;
			}
			else
			{
				if (freeSlotTop >= 0)
				{
					int reuseIndex = freeSlotStack[freeSlotTop];
					freeSlotTop--;
					// Stale entries, meaning ones outside the current range or already refilled,
					// are dropped, and placement falls through to the boundary cases.
					if (reuseIndex >= firstActive && reuseIndex <= lastActive && activeSlots[reuseIndex] == null)
					{
						activeSlots[reuseIndex] = bullet;
						placed = true;
					}
				}
				if (!placed)
				{
					// Boundary slots can be null because returnToPool moves a bound by only one
					// step, which can make an older gap the new boundary.
					if (activeSlots[firstActive] == null)
					{
						activeSlots[firstActive] = bullet;
						placed = true;
					}
					else if (activeSlots[lastActive] == null)
					{
						activeSlots[lastActive] = bullet;
						placed = true;
					}
					else if (firstActive > 0)
					{
						// Space below the range is reused before the range grows upward.
						firstActive--;
						activeSlots[firstActive] = bullet;
						placed = true;
					}
					else if (lastActive - firstActive + 1 > 45)
					{
						// In this branch firstActive is 0. With a lastActive of 45 the span is 46,
						// so a null anywhere in 0..45 is filled before the range grows.
						for (int index = 0; index <= lastActive; index++)
						{
							if (activeSlots[index] == null)
							{
								activeSlots[index] = bullet;
								if (firstActive > index)
								{
									firstActive = index;
								}
								placed = true;
								break;
							}
						}
						if (!placed)
						{
							// lastActive cannot go past 69; beyond that the spawn fails and
							// returns null.
							if (lastActive < activeSlots.length - 1)
							{
								lastActive++;
								activeSlots[lastActive] = bullet;
								placed = true;
							}
							else
							{
								// Active-slot array is fully packed.
								bullet = null;
							}
						}
					}
					else
					{
						// While the span is 45 or less, a new bullet extends the range upward
						// without searching for gaps.
						lastActive++;
						activeSlots[lastActive] = bullet;
						placed = true;
					}
				}
			}
			if (bullet != null)
			{
				// Reset a reused bullet with onUpdate(), then detach it from the dormant pool (slot=null) and count it as active.
				if (!isNewAllocation)
				{
					bullet.onUpdate();
				}
				// The sub-pool entry is cleared only once a slot was found. On a failed placement,
				// a newly created object therefore stays dormant at the head for the next spawn.
				switch (actorType)
				{
				case 10010:
					plasmaPool[plasmaPoolHead] = null;
					plasmaPoolHead++;
					break;
				case 10020:
					homingPool[homingPoolHead] = null;
					homingPoolHead++;
					break;
				case 10021:
					missilePool[missilePoolHead] = null;
					missilePoolHead++;
					break;
				default:
					break;
				}
				activeCount++;
			}
		}
		return bullet;
	}

	public static void initPools()
	{
		// Clearing first means each call starts from empty pools and an empty active range.
		clearPools();
		// Capacities leave room above the preallocated counts: 58 against 48, 30 against 20, and 4
		// against 3. spawnBullet creates the extra objects lazily, as well as every homing or
		// missile object on levels where none are preallocated.
		plasmaPool = new BaseSprite[58];
		homingPool = new BaseSprite[30];
		missilePool = new BaseSprite[4];
		activeSlots = new BaseSprite[70];
		freeSlotStack = new int[70];
		int i;
		plasmaPoolSize = 48;
		for (i = 0; i < plasmaPoolSize; i++)
		{
			plasmaPool[i] = new Snail();
		}
		if (GameRenderer.level >= 6)
		{
			homingPoolSize = 20;
			for (i = 0; i < homingPoolSize; i++)
			{
				homingPool[i] = new Bat();
			}
		}
		if (GameRenderer.level == 3 || GameRenderer.level == 5 || GameRenderer.level == 6 || GameRenderer.level == 8 || GameRenderer.level == 11 || GameRenderer.level == 12)
		{
			missilePoolSize = 3;
			for (i = 0; i < missilePoolSize; i++)
			{
				missilePool[i] = new Spider();
			}
		}
	}

	private static void returnToPool(int slot, BaseSprite bullet)
	{
		// Return a slot's bullet to its per-type dormant sub-pool: slide the head down one, push it back, then pull it out of activeSlots; if this empties the range reset all three bounds so the next spawn starts fresh, else advance first/last when the slot was a boundary or push a vacated inner slot onto the free-slot stack for reuse.
		switch (bullet.zOrder)
		{
		case 10010:
			plasmaPoolHead--;
			plasmaPool[plasmaPoolHead] = activeSlots[slot];
			break;
		case 10020:
			homingPoolHead--;
			homingPool[homingPoolHead] = activeSlots[slot];
			break;
		case 10021:
			missilePoolHead--;
			missilePool[missilePoolHead] = activeSlots[slot];
			break;
		}
		activeSlots[slot] = null;
		activeCount--;
		if (activeCount == 0)
		{
			firstActive = 0;
			lastActive = 0;
			freeSlotTop = -1;
		}
		else
		{
			// Example: with a range of 2..7, freeing slot 2 makes the range 3..7, freeing 7 makes
			// it 2..6, and freeing 5 pushes 5 onto the stack. When the stack is full the slot is
			// not recorded and is left to spawnBullet's null checks and scan.
			if (slot == firstActive)
			{
				firstActive++;
			}
			else if (slot == lastActive)
			{
				lastActive--;
			}
			else if (freeSlotTop < freeSlotStack.length - 1)
			{
				freeSlotTop++;
				freeSlotStack[freeSlotTop] = slot;
			}
		}
	}

	public static void saveState(SharedPreferences.Editor ed)
	{
		// Only non-null slots are written, packed into keys 0..activeCount-1, so the stored count
		// matches the number of records.
		ed.putInt("ResumeEnemyWeaponBulletCount", activeCount);
		if (activeCount > 0)
		{
			BaseSprite bullet;
			int counter = 0, i;
			for (i = firstActive; i <= lastActive; i++)
			{
				bullet = activeSlots[i];
				if (bullet == null)
				{
					continue;
				}
				ed.putInt("ResumeEnemyWeaponBulletType" + counter, bullet.zOrder);
				ed.putFloat("ResumeEnemyWeaponBulletPosX" + counter, bullet.x);
				ed.putFloat("ResumeEnemyWeaponBulletPosY" + counter, bullet.y);
				ed.putInt("ResumeEnemyWeaponBulletSpeedX" + counter, bullet.velocityX);
				ed.putInt("ResumeEnemyWeaponBulletSpeedY" + counter, bullet.velocityY);
				ed.putInt("ResumeEnemyWeaponBulletDestructLevel" + counter, bullet.lifetime);
				// Only the two types with a lastTickTime field get the extra key, and each cast
				// matches the class spawnBullet creates for that code.
				switch (bullet.zOrder)
				{
				case 10020:
					ed.putLong("ResumeEnemyWeaponBulletLastTimeAiAction" + counter, ((Bat)bullet).lastTickTime);
					break;
				case 10021:
					ed.putLong("ResumeEnemyWeaponBulletLastTimeAiAction" + counter, ((Spider)bullet).lastTickTime);
					break;
				}
				counter++;
			}
		}
	}

	public static void restoreState(SharedPreferences pref)
	{
		// This must run after initPools so the arrays exist. A record whose bullet cannot be
		// spawned is skipped, and the later records are still read.
		int count = pref.getInt("ResumeEnemyWeaponBulletCount", 0);
		if (count > 0)
		{
			BaseSprite bullet;
			int type;
			for (int i = 0; i < count; i++)
			{
				// A missing type key defaults to 10010.
				type = pref.getInt("ResumeEnemyWeaponBulletType" + i, 10010);
				bullet = spawnBullet(type);
				if (bullet != null)
				{
					// These fields are set after spawnBullet's onUpdate() call, so the saved
					// values replace anything it set.
					bullet.x = pref.getFloat("ResumeEnemyWeaponBulletPosX" + i, 0);
					bullet.y = pref.getFloat("ResumeEnemyWeaponBulletPosY" + i, 0);
					bullet.velocityX = pref.getInt("ResumeEnemyWeaponBulletSpeedX" + i, 0);
					bullet.velocityY = pref.getInt("ResumeEnemyWeaponBulletSpeedY" + i, 0);
					bullet.lifetime = pref.getInt("ResumeEnemyWeaponBulletDestructLevel" + i, 0);
					switch (type)
					{
					case 10020:
						((Bat)bullet).lastTickTime = pref.getLong("ResumeEnemyWeaponBulletLastTimeAiAction" + i, 0);
						break;
					case 10021:
						((Spider)bullet).lastTickTime = pref.getLong("ResumeEnemyWeaponBulletLastTimeAiAction" + i, 0);
					}
				}
			}
		}
	}

	public static void shutdown()
	{
		clearPools();
	}

	public static void clearPools()
	{
		int i;
		if (plasmaPool != null)
		{
			// Only head..size-1 holds references, because lower entries were nulled when they were
			// taken.
			for (i = plasmaPoolHead; i < plasmaPoolSize; i++)
			{
				plasmaPool[i] = null;
			}
			plasmaPool = null;
		}
		plasmaPoolHead = 0;
		plasmaPoolSize = 0;
		if (homingPool != null)
		{
			for (i = homingPoolHead; i < homingPoolSize; i++)
			{
				homingPool[i] = null;
			}
			homingPool = null;
		}
		homingPoolHead = 0;
		homingPoolSize = 0;
		if (missilePool != null)
		{
			for (i = missilePoolHead; i < missilePoolSize; i++)
			{
				missilePool[i] = null;
			}
			missilePool = null;
		}
		missilePoolHead = 0;
		missilePoolSize = 0;
		if (activeSlots != null)
		{
			// Active bullets are dropped rather than returned, since the sub-pool arrays have
			// already been discarded above.
			for (i = firstActive; i <= lastActive; i++)
			{
				activeSlots[i] = null;
			}
			activeSlots = null;
		}
		firstActive = 0;
		lastActive = 0;
		activeCount = 0;
		freeSlotStack = null;
		freeSlotTop = -1;
	}

	// Tests each active bullet against the player ship first, then against the active enemies.
	public static void checkBulletHits()
	{
		if (activeCount > 0)
		{
			int i;
			BaseSprite bullet;
			for (i = firstActive; i <= lastActive; i++)
			{
				bullet = activeSlots[i];
				if (bullet == null)
				{
					continue;
				}
				// This is an axis-aligned overlap test, run only while ProtoshipManager.state is
				// 1. The center distance, truncated to int, must be below half the summed extents;
				// for example, a ship 80 high and a bullet 20 high overlap when the vertical gap
				// is under 50.
				if (ProtoshipManager.state == 1 && Math.abs((int)(ProtoshipManager.ship.getCenterY() - bullet.getCenterY())) < (ProtoshipManager.ship.height + bullet.height) / 2)
				{
					if (Math.abs((int)(ProtoshipManager.ship.getCenterX() - bullet.getCenterX())) < (ProtoshipManager.ship.width + bullet.width) / 2)
					{
						// Damage equals the bullet's lifetime, and after a ship hit the continue
						// skips the enemy tests for this bullet.
						ProtoshipManager.damage(bullet.lifetime);
						bullet.onDraw();
						returnToPool(i, bullet);
						continue;
					}
				}
				if (WaveSpawner.actorCount > 0)
				{
					// Scans WaveSpawner.activeCells from WaveSpawner.count to
					// WaveSpawner.selectedIndex, skipping null cells and actors whose state is not
					// 1. The y test uses the enemy itself, while the x test uses enemy.body.
					for (int z = WaveSpawner.count; z <= WaveSpawner.selectedIndex; z++)
					{
						Actor enemy = WaveSpawner.activeCells[z];
						if (enemy == null || enemy.state != 1)
						{
							continue;
						}
						if (Math.abs((int)(enemy.getCenterY() - bullet.getCenterY())) < (enemy.getHeight() + bullet.height) / 2)
						{
							if (Math.abs((int)(enemy.body.getCenterX() - bullet.getCenterX())) < (enemy.body.width + bullet.width) / 2)
							{
								// The value is captured before decreaseLifetime runs, so the enemy
								// is charged the bullet's lifetime from before the exchange; for
								// example, a lifetime of 30 against a health of 10 deals 30.
								int damageDealt = bullet.lifetime;
								bullet.decreaseLifetime(enemy.health);
								enemy.decreaseHealth(damageDealt);
								// The bullet is removed only once its lifetime is 0 or less, and
								// onDraw() is called for it only when the enemy survived.
								if (bullet.lifetime <= 0)
								{
									if (enemy.health > 0)
									{
										bullet.onDraw();
									}
									returnToPool(i, bullet);
								}
								// Each bullet hits at most one enemy per call, even when it
								// survives the hit.
								break;
							}
						}
					}
				}
			}
		}
	}

	public static void updateBullets()
	{
		if (activeCount > 0)
		{
			BaseSprite bullet;
			// returnToPool can move firstActive or lastActive during this loop; the condition
			// reads lastActive again on each step, so a lowered lastActive ends the walk early.
			for (int i = firstActive; i <= lastActive; i++)
			{
				bullet = activeSlots[i];
				if (bullet != null)
				{
					bullet.applyVelocity();
					// Only bullets below the screen bottom are returned here; bullets leaving by
					// the sides or the top stay active.
					if (bullet.y > GameRenderer.screenHeight)
					{
						returnToPool(i, bullet);
					}
				}
			}
		}
	}

	public static void drawBullets()
	{
		if (activeCount > 0)
		{
			BaseSprite bullet;
			for (int i = firstActive; i <= lastActive; i++)
			{
				bullet = activeSlots[i];
				if (bullet != null)
				{
					bullet.onHit();
				}
			}
		}
	}

	public static void drawBulletOverlays()
	{
		if (activeCount > 0)
		{
			BaseSprite bullet;
			for (int i = firstActive; i <= lastActive; i++)
			{
				bullet = activeSlots[i];
				if (bullet != null)
				{
					bullet.draw();
				}
			}
		}
	}

	/**
	 * The private constructor prevents instances; the class is used only through its static
	 * members.
	 */
	private EnemyBulletPool()
	{
	}
}
