/*
 * Manages falling bonus pickups with one object pool per type and a shared array of the pickups on
 * screen. `obtain` takes an element from the pool for a type code (10, 20, 100, 101 or 102),
 * creating one if the pool still has room, and places it in `activeSlots`. Each frame, `update`
 * moves active elements down and returns those that pass the screen bottom to their pool.
 * `collectBonuses` applies the effect of any element that overlaps the ship and also returns it,
 * and `drawBonuses` paints the rest. `init` must run before `obtain` or `restoreState`, because
 * `clear` leaves every array null; `saveState` and `restoreState` carry the on-screen set through
 * `SharedPreferences`.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;
import com.sollatia.anlewagames.alienplants.graphics.HudElement;
import com.sollatia.anlewagames.alienplants.powerups.PowerupBig;
import com.sollatia.anlewagames.alienplants.powerups.PowerupLarge;
import com.sollatia.anlewagames.alienplants.powerups.PowerupMedium;
import com.sollatia.anlewagames.alienplants.powerups.PowerupSmall;
import com.sollatia.anlewagames.alienplants.powerups.PowerupXLarge;

public final class BonusPool {
    
    /**
     * All members are static, and the private constructor prevents instances.
     */
    private BonusPool() {
    }
 
    /**
     * Each type pool keeps its waiting elements at indices free up to count. Cells below free have
     * been handed out and are null, and count can grow up to the array length as `obtain` creates
     * new elements.
     */
    private static HudElement[] coinPool;
    private static int coinFree, coinCount;
    private static HudElement[] timePool;
    private static int timeFree, timeCount;
    private static HudElement[] shieldPool;
    private static int shieldFree, shieldCount;
    private static HudElement[] speedPool;
    private static int speedFree, speedCount;
    private static HudElement[] magnetPool;
    private static int magnetFree, magnetCount;

    /**
     * Only indices `activeFirst` through `activeLast` are scanned, and that range can contain null
     * holes left by `recycle`.
     */
    private static HudElement[] activeSlots;
    private static int activeFirst, activeLast;
    /**
     * Number of non-null slots in the active range; every loop below returns early when it is
     * zero.
     */
    public static int activeCount;
    
    // Indices of slots freed inside the active range, reused first.
    private static int[] freeStack;
    /**
     * A value of -1 means the stack is empty.
     */
    private static int freeTop;

    /**
     * Returns a pooled element registered as active, or null when the code is unknown, the pool is
     * exhausted at full length, or no active slot is left. The element is read at index free, but
     * that pool cell is nulled only after placement succeeds, so an element that could not be
     * placed stays available.
     */
    public static HudElement obtain(int type) {
        HudElement bonus = null;

        switch (type) {
            case 10: {
                // Example: with 30 coins prefilled and all handed out, `coinFree` equals
                // `coinCount`, so a new coin is created at index 30 and `coinCount` becomes 31;
                // once count reaches the array length, none are created.
                if (coinFree < coinCount) {
                    bonus = coinPool[coinFree];
                } else if (coinCount < coinPool.length) {
                    coinPool[coinFree] = (bonus = new PowerupSmall());
                    coinCount++;
                } else {
                    // The pool is exhausted, so `bonus` stays null and the placement below is
                    // skipped.
                    break;
                }
                
                break;
            }
            
            case 20: {
                if (timeFree < timeCount) {
                    bonus = timePool[timeFree];
                } else if (timeCount < timePool.length) {
                    timePool[timeFree] = (bonus = new PowerupMedium());
                    timeCount++;
                } else {
                    break;
                }
                
                break;
            }
            
            case 100: {
                if (shieldFree < shieldCount) {
                    bonus = shieldPool[shieldFree];
                } else if (shieldCount < shieldPool.length) {
                    shieldPool[shieldFree] = (bonus = new PowerupLarge());
                    shieldCount++;
                } else {
                    break;
                }
                
                break;
            }

            case 101: {
                if (speedFree < speedCount) {
                    bonus = speedPool[speedFree];
                } else if (speedCount < speedPool.length) {
                    speedPool[speedFree] = (bonus = new PowerupBig());
                    speedCount++;
                } else {
                    break;
                }
                
                break;
            }
            
            case 102: {
                if (magnetFree < magnetCount) {
                    bonus = magnetPool[magnetFree];
                } else if (magnetCount < magnetPool.length) {
                    magnetPool[magnetFree] = (bonus = new PowerupXLarge());
                    magnetCount++;
                } else {
                    break;
                }
                
                break;
            }
        }
        
        if (bonus != null) {
            // An empty range restarts at slot 0; `recycle` also resets the range when the count
            // reaches zero.
            if (activeCount == 0) {
                activeSlots[(activeFirst = activeLast = 0)] = bonus;
            } else {
                boolean placed = false;
                
                // A popped index is checked again because the range may have shrunk past it, or
                // the slot may have been refilled through the ends or the scan since it was
                // pushed. A stale index is simply dropped.
                if (freeTop >= 0) {
                    int index = freeStack[freeTop--];
                    
                    if ((index >= activeFirst && index <= activeLast)
                            && activeSlots[index] == null) {
                        activeSlots[index] = bonus;
                        placed = true;
                    }
                }
                
                if (!placed) {
                    // The ends are tried next because `recycle` moves `activeFirst` or
                    // `activeLast` by only one step, which can leave a null at the new end.
                    if (activeSlots[activeFirst] == null) {
                        activeSlots[activeFirst] = bonus;
                    } else if (activeSlots[activeLast] == null) {
                        activeSlots[activeLast] = bonus;
                    } else if (activeFirst > 0) {
                        activeSlots[--activeFirst] = bonus;
                    } else if ((activeLast - activeFirst + 1) > NEW_RANGE_THRESHOLD) {
                        // Wide range: look for a hole before growing it.
                        boolean found = false;

                        for (int i = 0; i <= activeLast; i++) {
                            if (activeSlots[i] == null) {
                                activeSlots[i] = bonus;
                                found = true;
                                
                                if (activeFirst > i) {
                                    activeFirst = i;
                                }
                                
                                break;
                            }
                        }

                        if (!found) {
                            // The range is at the last array slot and has no hole, so the element
                            // is rejected. With `bonus` null, its pool cell stays filled and
                            // `activeCount` is unchanged.
                            if (activeLast >= activeSlots.length - 1) {
                                bonus = null;
                            } else {
                                activeSlots[++activeLast] = bonus;
                            }
                        }
                    } else {
                        activeSlots[++activeLast] = bonus;
                    }
                }
            }
            
            if (bonus != null) {
                // The element leaves its pool only now. The cell is nulled and free moves past it,
                // which is where `recycle` will later push it back.
                switch (type) {
                    case 10:
                        coinPool[coinFree++] = null;
                        break;
                        
                    case 20:
                        timePool[timeFree++] = null;
                        break;
                        
                    case 100:
                        shieldPool[shieldFree++] = null;
                        break;
                        
                    case 101:
                        speedPool[speedFree++] = null;
                        break;
                        
                    case 102:
                        magnetPool[magnetFree++] = null;
                        break;
                }
                
                activeCount++;
            }
        }
        
        return bonus;
    }

    /**
     * Drops any earlier state through `clear`, then sizes the coin pool, active slots and free
     * stack to 32 below level 12 and to 43 from level 12 on, and each of the other pools to 7.
     * Pools are prefilled below capacity (30 coin, 2 time, 4 shield, 3 speed, 2 magnet), and
     * `obtain` creates the rest on demand.
     */
    public static void init() {
        clear();
        
        final int SMALL_COINS = 30;
        final int LARGE_COINS = 2;
        final int EXTRA_LARGE_COINS = 4;
        final int BIG_COINS = 3;
        final int XLARGE_COINS = EXTRA_LARGE_COINS / 2;
        
        if (GameRenderer.level < 12) {
            coinPool = new HudElement[32];
            activeSlots = new HudElement[32];
            freeStack = new int[32];
        } else {
            coinPool = new HudElement[43];
            activeSlots = new HudElement[43];
            freeStack = new int[43];
        }
        
        final int maxlargeCoins  = 7;
        timePool    = new HudElement[maxlargeCoins];
        shieldPool  = new HudElement[maxlargeCoins];
        speedPool   = new HudElement[maxlargeCoins];
        magnetPool  = new HudElement[maxlargeCoins];
        
        coinCount = SMALL_COINS;
        for (int i = 0; i < coinCount; i++) {
            coinPool[i] = new PowerupSmall();
        }
        
        timeCount = LARGE_COINS;
        for (int i = 0; i < timeCount; i++) {
            timePool[i] = new PowerupMedium();
        }
        
        shieldCount = LARGE_COINS * 2;
        for (int i = 0; i < shieldCount; i++) {
            shieldPool[i] = new PowerupLarge();
        }

        speedCount = BIG_COINS;
        for (int i = 0; i < speedCount; i++) {
            speedPool[i] = new PowerupBig();
        }

        magnetCount = XLARGE_COINS;
        for (int i = 0; i < magnetCount; i++) {
            magnetPool[i] = new PowerupXLarge();
        }
    }

    /**
     * Pushes the element back at `--free` in the pool chosen by `bonus.layer`, so layer must equal
     * the type code that `obtain` used. With any other layer the slot is still freed and counted
     * down, but the element goes back to no pool.
     */
    private static void recycle(int index, HudElement bonus) {
        switch (bonus.layer) {
            case 10:
                coinPool[--coinFree] = activeSlots[index];
                break;

            case 20:
                timePool[--timeFree] = activeSlots[index];
                break;
                
            case 100:
                shieldPool[--shieldFree] = activeSlots[index];
                break;

            case 101:
                speedPool[--speedFree] = activeSlots[index];
                break;

            case 102:
                magnetPool[--magnetFree] = activeSlots[index];
                break;
        }
        
        activeSlots[index] = null;
        
        // The range shrinks by one step only when an end is freed. For example, with range 3..8,
        // freeing 3 moves `activeFirst` to 4, while freeing 5 pushes index 5 for `obtain` to
        // reuse, or forgets it if the stack is full.
        if (--activeCount == 0) {
            activeFirst = activeLast = 0;
            freeTop = -1;
        } else if (index == activeFirst) {
            activeFirst++;
        } else if (index == activeLast) {
            activeLast--;
        } else if (freeTop < freeStack.length - 1) {
            freeStack[++freeTop] = index;
        }
    }

    /**
     * Identical to `clear`; `init` has to run again before `obtain`.
     */
    public static void reset() {
        clear();
    }

    /**
     * Nulls the waiting pool elements and the active range before dropping every array. It zeroes
     * the counters and sets `freeTop` to -1, so the loops below treat the set as empty; handed-out
     * pool cells below free are already null.
     */
    public static void clear() {
        if (coinPool != null) {
            for (int i = coinFree; i < coinCount; i++) {
                coinPool[i] = null;
            }
            
            coinPool = null;
        }
    
        coinFree = 0;
        coinCount = 0;
    
        if (timePool != null) {
            for (int i = timeFree; i < timeCount; i++) {
                timePool[i] = null;
            }
        
            timePool = null;
        }   
        
        timeFree = 0;
        timeCount = 0;
    
        if (shieldPool != null) {
            for (int i = shieldFree; i < shieldCount; i++) {
                shieldPool[i] = null;
            }
        
            shieldPool = null;
        }
    
        shieldFree = 0;
        shieldCount = 0;
    
        if (speedPool != null) {
            for (int i = speedFree; i < speedCount; i++) {
                speedPool[i] = null;
            }
        
            speedPool = null;
        }

        speedFree = 0;
        speedCount = 0;
    
        if (magnetPool != null) {
            for (int i = magnetFree; i < magnetCount; i++) {
                magnetPool[i] = null;
            }
        
            magnetPool = null;
        }

        magnetFree = 0;
        magnetCount = 0;
    
        if (activeSlots != null) {
            for (int i = activeFirst; i <= activeLast; i++) {
                activeSlots[i] = null;
            }
            
            activeSlots = null;
        }
        
        activeFirst = 0;
        activeLast = 0;
        activeCount = 0;
        freeStack = null;
        freeTop = -1;
    }

    /**
     * Moves each active element down by its `spriteId` times `GameRenderer.fadeAlpha` and recycles
     * it once its y passes `screenHeight`. Recycling inside the loop works because lowering
     * `activeLast` at the current index ends the loop, and a raised `activeFirst` is already
     * behind i.
     */
    public static void update() {
        if (activeCount <= 0) {
            return;
        }
        
        for (int i = activeFirst; i <= activeLast; i++) {
            HudElement bonus = activeSlots[i];

            if (bonus != null) {
                bonus.y += bonus.spriteId * GameRenderer.fadeAlpha;

                if (bonus.y > GameRenderer.screenHeight) {
                    recycle(i, bonus);
                }
            }
        }
    }

    public static void collectBonuses() {
        if (activeCount <= 0) {
            return;
        }
        
        for (int i = activeFirst; i <= activeLast; i++) {
            HudElement bonus = activeSlots[i];
            
            if (bonus == null) {
                continue;
            }
            
            // Overlap test: on both axes, the distance between centres must be below half the
            // summed sizes, and it is checked only while `ProtoshipManager.state` is 1. The int
            // cast truncates the distance, so 19.8 becomes 19 and passes a limit of 20.
            if (ProtoshipManager.state == 1
                    && (Math.abs((int) (ProtoshipManager.ship.getCenterY()
                            - (bonus.y + bonus.height / 2.0f))) < ((ProtoshipManager.ship.height
                            + bonus.height) / 2))
                    && (Math.abs((int) (ProtoshipManager.ship.getCenterX()
                            - (bonus.x + bonus.width / 2.0f))) < ((ProtoshipManager.ship.width
                            + bonus.width) / 2))) {
                switch (bonus.layer) {
                    case 10: {
                        GameRenderer.score++;
                        SoundManager.playScorePoint();
                        break;
                    }
                    
                    case 20: {
                        GameRenderer.score++;
                        // Example: power 2200 rises to 2700 and is capped at 2500.
                        ProtoshipManager.power += 500;
                        
                        if (ProtoshipManager.power > 2500) {
                            ProtoshipManager.power = 2500;
                        }

                        GameRenderer.resetPowerBar();
                        SoundManager.playProtoshipPower();
                        break;
                    }
                    
                    case 100: {
                        GameRenderer.score++;
                        GameRenderer.sessionElementR++;
                        SoundManager.playBonusElementR();
                        break;
                    }

                    case 101: {
                        GameRenderer.score++;
                        GameRenderer.sessionElementG++;
                        SoundManager.playBonusElementG();
                        break;
                    }

                    case 102: {
                        GameRenderer.score++;
                        GameRenderer.sessionElementB++;
                        SoundManager.playBonusElementB();
                        break;
                    }

                    default:
                        break;
                }
                
                // Each touched element returns to its pool, including one whose layer matched no
                // case and scored nothing.
                recycle(i, bonus);
            }
        }
    }

    public static void drawBonuses() {
        if (activeCount <= 0) {
            return;
        }

        for (int i = activeFirst; i <= activeLast; i++) {
            HudElement bonus = activeSlots[i];
            
            if (bonus != null) {
                GameRenderer.canvas.drawBitmap(bonus.bitmap, bonus.x, bonus.y, null);
            }
        }
    }

    /**
     * Writes `activeCount`, then each element's layer, x and y under a dense index 0..n-1 that
     * skips null holes. `restoreState` can therefore read them back without knowing the slot
     * layout.
     */
    public static void saveState(SharedPreferences.Editor editor) {
        editor.putInt("ResumeBonusCount", activeCount);

        if (activeCount > 0) {
            int index = 0;
            
            for (int i = activeFirst; i <= activeLast; i++) {
                HudElement bonus = activeSlots[i];
                
                if (bonus == null) {
                    continue;
                }

                editor.putInt("ResumeBonusType" + index, bonus.layer);
                editor.putFloat("ResumeBonusPosX" + index, bonus.x);
                editor.putFloat("ResumeBonusPosY" + index, bonus.y);
                index++;
            }
        }
    }

    /**
     * Re-obtains each saved entry by its stored type and restores its position. Entries with type
     * 0 (a missing key) or for which `obtain` returns null are dropped, so `init` must run first,
     * and entries beyond pool or slot capacity are lost.
     */
    public static void restoreState(SharedPreferences preferences) {
        int bonusCount = preferences.getInt("ResumeBonusCount", 0);

        if (bonusCount > 0) {
            for (int i = 0; i < bonusCount; i++) {
                int bonusType = preferences.getInt("ResumeBonusType" + i, 0);
                
                if (bonusType != 0) {
                    HudElement bonus = obtain(bonusType);
                    
                    if (bonus != null) {
                        bonus.x = preferences.getFloat("ResumeBonusPosX" + i, 0);
                        bonus.y = preferences.getFloat("ResumeBonusPosY" + i, 0);
                    }
                }
            }
        }
    }

    /**
     * Active range width above which `obtain` looks for a null slot instead of appending.
     */
    private static final int NEW_RANGE_THRESHOLD = 25;
}
