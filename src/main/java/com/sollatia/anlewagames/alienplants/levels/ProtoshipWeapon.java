/*
 * Manages the player ship's weapon as static state: a launcher picked by weapon type number, a
 * pool of reusable bullet sprites and an extra-shot power meter. init() allocates three 32-slot
 * arrays, and restart() or restoreState() then calls applyWeaponType to build the launcher and
 * prefill the pool. Bullets move from bulletPool into activeBullets through obtainBullet and back
 * through recycleBullet. updateBullets and updateWeapon call recycleBullet when a bullet passes
 * GameRenderer.topOffset or its lifetime runs out. updateWeapon also refills extraShotPower on a
 * timer once decrementExtraShot empties it, and saveState/restoreState carry all of this through
 * SharedPreferences.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;

import com.sollatia.anlewagames.alienplants.R;
import com.sollatia.anlewagames.alienplants.enemies.Beetle;
import com.sollatia.anlewagames.alienplants.enemies.Caterpillar;
import com.sollatia.anlewagames.alienplants.enemies.Hornet;
import com.sollatia.anlewagames.alienplants.enemies.Mole;
import com.sollatia.anlewagames.alienplants.enemies.Mosquito;
import com.sollatia.anlewagames.alienplants.enemies.Scorpion;
import com.sollatia.anlewagames.alienplants.enemies.Serpent;
import com.sollatia.anlewagames.alienplants.enemies.Worm;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.BaseSprite;
import com.sollatia.anlewagames.alienplants.graphics.Behavior;
import com.sollatia.anlewagames.alienplants.launchers.AngledSideLauncher;
import com.sollatia.anlewagames.alienplants.launchers.CenterLauncher;
import com.sollatia.anlewagames.alienplants.launchers.CenterShotPattern;
import com.sollatia.anlewagames.alienplants.launchers.CrescentWeapon;
import com.sollatia.anlewagames.alienplants.launchers.DoubleThornSpawner;
import com.sollatia.anlewagames.alienplants.launchers.GreenLaserWeapon;
import com.sollatia.anlewagames.alienplants.launchers.PairShotPattern;
import com.sollatia.anlewagames.alienplants.launchers.RowSpawner;
import com.sollatia.anlewagames.alienplants.launchers.SideBombLauncher;
import com.sollatia.anlewagames.alienplants.launchers.ThornSpawner;
import com.sollatia.anlewagames.alienplants.launchers.TripleFanLauncher;
import com.sollatia.anlewagames.alienplants.launchers.WaveShotPattern;
import com.sollatia.anlewagames.alienplants.launchers.WideSideLauncher;

/**
 * Every member is static and the constructor is private, so there is one shared weapon state;
 * init() must run before any method that reads the arrays.
 */
public final class ProtoshipWeapon {
    /**
     * The current launcher; its maxExtraShotPower, rechargeInterval, overheatRecoveryLevel,
     * bulletPoolSize and weaponType fields drive the meter and pool logic here, and it is null
     * after release() or clear().
     */
    private static Behavior weapon;
    public static boolean autoExtraShots;
    /**
     * Idle bullets sit at indices bulletCount to poolSize - 1; slots below bulletCount are set to
     * null when their bullets are handed out.
     */
    private static BaseSprite[] bulletPool;
    /**
     * How many bullets have been created for the current weapon, never above bulletPool.length
     * (32).
     */
    private static int poolSize;
    /**
     * Number of live bullets, which is also the index in bulletPool where the next idle bullet is
     * taken or a recycled one is put back.
     */
    public static int bulletCount;
    /**
     * Live bullets lie between activeStart and activeEnd inclusive, and that range can hold null
     * gaps left by recycled bullets.
     */
    private static BaseSprite[] activeBullets;
    private static int activeStart;
    private static int activeEnd;

    /**
     * Game time of the last recharge step or of the recharge start; updateWeapon compares it with
     * weapon.rechargeInterval.
     */
    private static long lastRechargeTime;
    private static boolean isRecharging;
    public static long lastAutoShotTime;
    public static long lastExtraShotTime;
    /**
     * Kept between 0 and weapon.maxExtraShotPower: decrementExtraShot clamps at 0 and updateWeapon
     * clamps at the maximum.
     */
    public static int extraShotPower;
    public static long lastFullPowerTime;
    public static boolean isOverheated;
    public static boolean isAutoFireShown;
    public static boolean isShotBlocked;
    public static long lastAutoFireShowTime;
    public static boolean isExtraFireShown;
    public static long lastExtraFireShowTime;
    public static boolean isLocked;
    /**
     * Stack of gap indices inside the active range, with freeSlotTop as its top and -1 meaning
     * empty; entries can go stale when the range moves, so obtainBullet checks each popped index.
     */
    private static int[] freeSlots;
    private static int freeSlotTop;

    private ProtoshipWeapon() {
    }

    /**
     * The ceiling of extra shot power.
     */
    public static int getExtraShotMaxPower() {
        return weapon.maxExtraShotPower;
    }

    /**
     * Loads the bitmaps for a weapon type, creates its launcher and prefills bulletPool with
     * weapon.bulletPoolSize bullets. init() must have created bulletPool, and
     * weapon.bulletPoolSize can be at most 32. Types 400 and 410 share the crescent bitmaps; types
     * without a bitmap case, 105 to 130 among them, use the light beam ones.
     */
    private static void applyWeaponType(int weaponType) {
        switch (weaponType) {
            default:
                Assets.lightBeamFire = Assets.loadBitmap(R.drawable.bullet_light_beam_fire);
                Assets.lightBeam = Assets.loadBitmap(R.drawable.bullet_light_beam);
                break;
            case 200:
                Assets.metalBallFire = Assets.loadBitmap(R.drawable.bullet_metal_ball_fire);
                Assets.metalBall = Assets.loadBitmap(R.drawable.bullet_metal_ball);
                break;
            case 210:
                Assets.bigMetalBallFire = Assets.loadBitmap(R.drawable.bullet_big_metal_ball_fire);
                Assets.bigMetalBall = Assets.loadBitmap(R.drawable.bullet_big_metal_ball);
                break;
            case 300:
                Assets.redLaserFire = Assets.loadBitmap(R.drawable.bullet_red_laser_beam_fire);
                Assets.redLaser = Assets.loadBitmap(R.drawable.bullet_red_laser_beam);
                break;
            case 310:
                Assets.greenLaserFire = Assets.loadBitmap(R.drawable.bullet_green_laser_beam_fire);
                Assets.greenLaser = Assets.loadBitmap(R.drawable.bullet_green_laser_beam);
                break;
            case 320:
                Assets.blueLaserFire = Assets.loadBitmap(R.drawable.bullet_blue_laser_beam_fire);
                Assets.blueLaser = Assets.loadBitmap(R.drawable.bullet_blue_laser_beam);
                break;
            case 400:
            case 410:
                Assets.crescentFire = Assets.loadBitmap(R.drawable.bullet_crescent_beam_fire);
                Assets.crescent = Assets.loadBitmap(R.drawable.bullet_crescent_beam);
                break;
            case 500:
                Assets.mysticArrowFire = Assets.loadBitmap(R.drawable.bullet_mystic_arrow_fire);
                Assets.mysticArrow = Assets.loadBitmap(R.drawable.bullet_mystic_arrow);
                break;
        }
        int n;
        // Each case pairs a launcher with one bullet class and fills bulletPool from index 0 up to
        // the launcher's bulletPoolSize, which becomes poolSize.
        switch (weaponType) {
            case 105:
                weapon = new TripleFanLauncher();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Mole();
                }
                break;
            case 110:
                weapon = new DoubleThornSpawner();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Mole();
                }
                break;
            case 120:
                weapon = new CenterShotPattern();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Mole();
                }
                break;
            case 130:
                weapon = new WaveShotPattern();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Mole();
                }
                break;
            case 200:
                weapon = new WideSideLauncher();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Caterpillar();
                }
                break;
            case 210:
                weapon = new SideBombLauncher();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Beetle();
                }
                break;
            case 300:
                weapon = new AngledSideLauncher();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Scorpion();
                }
                break;
            case 310:
                weapon = new GreenLaserWeapon();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Mosquito();
                }
                break;
            case 320:
                weapon = new RowSpawner();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Serpent();
                }
                break;
            case 400:
                weapon = new CrescentWeapon();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Worm();
                }
                break;
            case 410:
                weapon = new PairShotPattern();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Worm();
                }
                break;
            case 500:
                weapon = new ThornSpawner();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Hornet();
                }
                break;
            default:
                weapon = new CenterLauncher();
                poolSize = weapon.bulletPoolSize;
                for (n = 0; n < poolSize; ++n) {
                    bulletPool[n] = new Mole();
                }
                break;
        }
        // The sound is loaded by the same type number that picked the bitmaps and launcher.
        SoundManager.loadWeaponSound(weaponType);
        // The shot sound cooldown is the launcher's extra-shot interval.
        SoundManager.shotCooldown = weapon.extraShotInterval;
    }

    /**
     * Writes the meter, timers and every live bullet; restoreState reads the same keys back.
     */
    public static void saveState(SharedPreferences.Editor prefsEditor) {
        prefsEditor.putInt("ResumeProtoshipWeaponTypeCurrent", weapon.weaponType);
        prefsEditor.putInt("ResumeProtoshipWeaponExtraShotPower", extraShotPower);
        prefsEditor.putLong("ResumeProtoshipWeaponLastTimeFullExtraShotPowerLevel", lastFullPowerTime);
        prefsEditor.putLong("ResumeProtoshipWeaponLastTimeExtraShotRecharge", lastRechargeTime);
        prefsEditor.putLong("ResumeProtoshipWeaponLastTimeShotAutoMode", lastAutoShotTime);
        prefsEditor.putLong("ResumeProtoshipWeaponLastTimeShotExtraMode", lastExtraShotTime);
        prefsEditor.putBoolean("ResumeProtoshipWeaponIsExtraShotRecharge", isRecharging);
        prefsEditor.putBoolean("ResumeProtoshipWeaponIsExtraShotOverheat", isOverheated);
        prefsEditor.putBoolean("ResumeProtoshipWeaponIsShowFireShotAutoMode", isAutoFireShown);
        prefsEditor.putLong("ResumeProtoshipWeaponLastTimeShowFireShotAutoMode", lastAutoFireShowTime);
        prefsEditor.putBoolean("ResumeProtoshipWeaponIsShowFireShotExtraMode", isExtraFireShown);
        prefsEditor.putLong("ResumeProtoshipWeaponLastTimeShowFireShotExtraMode", lastExtraFireShowTime);
        prefsEditor.putInt("ResumeProtoshipWeaponBulletCount", bulletCount);
        // Bullets are numbered by savedIndex, not by slot, so gaps are skipped: a range 3..6 with
        // slot 5 empty is saved as 0, 1 and 2, which restoreState lays out contiguously.
        if (bulletCount > 0) {
            int savedIndex = 0;
            int n = activeStart;
            while (n <= activeEnd) {
                BaseSprite bullet = activeBullets[n];
                if (bullet != null) {
                    prefsEditor.putInt("ResumeProtoshipWeaponBulletType" + savedIndex, bullet.zOrder);
                    prefsEditor.putFloat("ResumeProtoshipWeaponBulletPosX" + savedIndex, bullet.x);
                    prefsEditor.putFloat("ResumeProtoshipWeaponBulletPosY" + savedIndex, bullet.y);
                    prefsEditor.putInt("ResumeProtoshipWeaponBulletSpeedX" + savedIndex, bullet.velocityX);
                    prefsEditor.putInt("ResumeProtoshipWeaponBulletSpeedY" + savedIndex, bullet.velocityY);
                    prefsEditor.putInt("ResumeProtoshipWeaponBulletDestructLevel" + savedIndex, bullet.lifetime);
                    // zOrder works as the bullet's type tag here, and the cases cast to the
                    // classes that carry extra AI fields; other bullets store only position, speed
                    // and lifetime.
                    switch (bullet.zOrder) {
                        case 30:
                            Scorpion scorpion = (Scorpion) bullet;
                            prefsEditor.putLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + savedIndex, scorpion.lastTickTime);
                            prefsEditor.putInt("ResumeProtoshipWeaponBulletFirstSpeedFactorX" + savedIndex, scorpion.direction);
                            break;

                        case 31:
                            Mosquito mosquito = (Mosquito) bullet;
                            prefsEditor.putLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + savedIndex, mosquito.lastTickTime);
                            prefsEditor.putInt("ResumeProtoshipWeaponBulletFirstSpeedFactorX" + savedIndex, mosquito.direction);
                            break;

                        case 32:
                            Serpent serpent = (Serpent) bullet;
                            prefsEditor.putLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + savedIndex, serpent.lastTickTime);
                            prefsEditor.putInt("ResumeProtoshipWeaponBulletFirstSpeedFactorX" + savedIndex, serpent.direction);
                            break;

                        case 50:
                            Hornet hornet = (Hornet) bullet;
                            prefsEditor.putLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + savedIndex, hornet.lastTickTime);
                            prefsEditor.putInt("ResumeProtoshipWeaponBulletEnemyObjectId" + savedIndex, hornet.targetId);
                            break;
                    }
                    ++savedIndex;
                }
                ++n;
            }
        }
    }

    public static void restoreState(SharedPreferences prefs) {
        // The saved weapon.weaponType is fed back to applyWeaponType, so it has to stay a weapon
        // type number; 100 is used when nothing was saved. applyWeaponType must run before the
        // bullets are restored, because it builds the pool they come from.
        int weaponType = prefs.getInt("ResumeProtoshipWeaponTypeCurrent", 100);
        applyWeaponType(weaponType);
        // The type number is mapped back to a selection index; only when it differs are the
        // selection and the previous/next buttons updated.
        int selectedWeapon = GameRenderer.getWeaponIndex(weaponType);
        if (GameRenderer.selectedWeapon != selectedWeapon) {
            GameRenderer.selectedWeapon = selectedWeapon;
            GameRenderer.btnPrevLevelU.visible = selectedWeapon > 0;
            GameRenderer.btnNextLevelU.visible = selectedWeapon < 12;
        }
        extraShotPower = prefs.getInt("ResumeProtoshipWeaponExtraShotPower", 0);
        lastFullPowerTime = prefs.getLong("ResumeProtoshipWeaponLastTimeFullExtraShotPowerLevel", GameRenderer.gameTime);
        lastRechargeTime = prefs.getLong("ResumeProtoshipWeaponLastTimeExtraShotRecharge", 0L);
        lastAutoShotTime = prefs.getLong("ResumeProtoshipWeaponLastTimeShotAutoMode", 0L);
        lastExtraShotTime = prefs.getLong("ResumeProtoshipWeaponLastTimeShotExtraMode", 0L);
        isRecharging = prefs.getBoolean("ResumeProtoshipWeaponIsExtraShotRecharge", false);
        isOverheated = prefs.getBoolean("ResumeProtoshipWeaponIsExtraShotOverheat", false);
        isAutoFireShown = prefs.getBoolean("ResumeProtoshipWeaponIsShowFireShotAutoMode", false);
        lastAutoFireShowTime = prefs.getLong("ResumeProtoshipWeaponLastTimeShowFireShotAutoMode", 0L);
        isExtraFireShown = prefs.getBoolean("ResumeProtoshipWeaponIsShowFireShotExtraMode", false);
        lastExtraFireShowTime = prefs.getLong("ResumeProtoshipWeaponLastTimeShowFireShotExtraMode", 0L);
        bulletCount = prefs.getInt("ResumeProtoshipWeaponBulletCount", 0);
        if (bulletCount > 0) {
            // A saved count above the 32 slots is cut to 32, so later bullets in the prefs are
            // ignored.
            if (bulletCount > bulletPool.length) {
                bulletCount = bulletPool.length;
            }
            BaseSprite bullet;
            int n;
            // createBullet reads weapon.weaponType, which applyWeaponType has just set, so the
            // extra bullets get the same class as the prefilled ones.
            if (bulletCount > poolSize) {
                n = poolSize;
                while (n < bulletCount) {
                    bulletPool[n] = createBullet();
                    ++n;
                }
                poolSize = bulletCount;
            }
            // Bullet n goes to slot n and its pool slot is nulled, keeping the rule that pool
            // slots below bulletCount are empty.
            activeStart = 0;
            activeEnd = bulletCount - 1;
            n = 0;
            while (n < bulletCount) {
                bullet = bulletPool[n];
                bulletPool[n] = null;
                activeBullets[n] = bullet;
                bullet.x = prefs.getFloat("ResumeProtoshipWeaponBulletPosX" + n, 0.0f);
                bullet.y = prefs.getFloat("ResumeProtoshipWeaponBulletPosY" + n, 0.0f);
                bullet.velocityX = prefs.getInt("ResumeProtoshipWeaponBulletSpeedX" + n, 0);
                bullet.velocityY = prefs.getInt("ResumeProtoshipWeaponBulletSpeedY" + n, 0);
                bullet.lifetime = prefs.getInt("ResumeProtoshipWeaponBulletDestructLevel" + n, 0);
                // A missing type key gives 10, which falls to the default case and restores only
                // the common fields.
                switch (prefs.getInt("ResumeProtoshipWeaponBulletType" + n, 10)) {
                    case 30:
                        Scorpion scorpion = (Scorpion) bullet;
                        scorpion.lastTickTime = prefs.getLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + n, 0L);
                        scorpion.direction = prefs.getInt("ResumeProtoshipWeaponBulletFirstSpeedFactorX" + n, 0);
                        break;
                    case 31:
                        Mosquito mosquito = (Mosquito) bullet;
                        mosquito.lastTickTime = prefs.getLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + n, 0L);
                        mosquito.direction = prefs.getInt("ResumeProtoshipWeaponBulletFirstSpeedFactorX" + n, 0);
                        break;
                    case 32:
                        Serpent serpent = (Serpent) bullet;
                        serpent.lastTickTime = prefs.getLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + n, 0L);
                        serpent.direction = prefs.getInt("ResumeProtoshipWeaponBulletFirstSpeedFactorX" + n, 0);
                        break;
                    case 50:
                        Hornet hornet = (Hornet) bullet;
                        hornet.lastTickTime = prefs.getLong("ResumeProtoshipWeaponBulletLastTimeAiAction" + n, 0L);
                        hornet.targetId = prefs.getInt("ResumeProtoshipWeaponBulletEnemyObjectId" + n, -1);
                        // -1 means no target; any other id is looked up among the spawned actors
                        // by WaveSpawner.findByObjectId.
                        if (hornet.targetId != -1) {
                            hornet.target = WaveSpawner.findByObjectId(hornet.targetId);
                        }
                        break;
                    default:
                        break;
                }
                ++n;
            }
        }
    }

    /**
     * Unlike clear(), the arrays and counters are kept; only the launcher is dropped, so restart()
     * or restoreState() must run before anything reads weapon.
     */
    public static void release() {
        weapon = null;
        autoExtraShots = true;
    }

    /**
     * Returns the bullet in slot n to bulletPool[bulletCount - 1] and shrinks the active range
     * when n is at an edge. With range 0..4, recycling 0 gives 1..4, recycling 4 gives 0..3, and
     * recycling 2 pushes 2 onto freeSlots.
     */
    private static void recycleBullet(int n) {
        --bulletCount;
        bulletPool[bulletCount] = activeBullets[n];
        activeBullets[n] = null;
        // With no live bullets left, the range and the free-slot stack restart from scratch, since
        // any stored gaps no longer matter.
        if (bulletCount == 0) {
            activeStart = 0;
            activeEnd = 0;
            freeSlotTop = -1;
        } else if (n == activeStart) {
            ++activeStart;
        } else if (n == activeEnd) {
            --activeEnd;
        } else if (freeSlotTop < freeSlots.length - 1) {
            ++freeSlotTop;
            freeSlots[freeSlotTop] = n;
        }
    }

    /**
     * clear() runs first so any earlier arrays and counters are dropped before the new 32-slot
     * arrays are made.
     */
    public static void init() {
        clear();
        bulletPool = new BaseSprite[32];
        activeBullets = new BaseSprite[32];
        freeSlots = new int[32];
    }

    /**
     * clear() also nulls the arrays, so init() must run again before bullets are obtained.
     */
    public static void reset() {
        clear();
    }

    public static void clear() {
        weapon = null;
        int n;
        // Only idle entries from bulletCount to poolSize - 1 and the active range are nulled
        // before each array is dropped.
        if (bulletPool != null) {
            n = bulletCount;
            while (n < poolSize) {
                bulletPool[n] = null;
                ++n;
            }
            bulletPool = null;
        }
        poolSize = 0;
        if (activeBullets != null) {
            n = activeStart;
            while (n <= activeEnd) {
                activeBullets[n] = null;
                ++n;
            }
            activeBullets = null;
        }
        activeStart = 0;
        activeEnd = 0;
        bulletCount = 0;
        freeSlots = null;
        freeSlotTop = -1;
    }

    /**
     * Spends one unit of power; reaching 0 marks the weapon overheated and starts a recharge, and
     * further calls at 0 repeat this.
     */
    public static void decrementExtraShot() {
        --extraShotPower;
        if (extraShotPower < 0) {
            extraShotPower = 0;
        }
        if (extraShotPower == 0) {
            isOverheated = true;
            GameRenderer.setExtraShotState(1);
            GameRenderer.showHints = true;
            startRecharge();
        }
    }

    /**
     * Loads the weapon that GameRenderer.selectedWeapon points to and refills the meter; live
     * bullets are left as they are.
     */
    public static void restart() {
        applyWeaponType(GameRenderer.getWeaponId(GameRenderer.selectedWeapon));
        lastAutoShotTime = GameRenderer.gameTime;
        lastExtraShotTime = GameRenderer.gameTime;
        extraShotPower = weapon.maxExtraShotPower;
        isRecharging = false;
        isOverheated = false;
        isAutoFireShown = false;
        isShotBlocked = false;
        isExtraFireShown = false;
        isLocked = false;
    }

    public static void fireAutoShot() {
        weapon.fireAutoShot();
    }

    public static void fireExtraShot() {
        weapon.fireExtraShot();
    }

    public static void stopRecharge() {
        isRecharging = false;
    }

    /**
     * A recharge starts only when none is running, ProtoshipManager.state is 1 and power is below
     * the maximum; otherwise the call does nothing.
     */
    public static void startRecharge() {
        if (isRecharging || ProtoshipManager.state != 1 || extraShotPower >= weapon.maxExtraShotPower) {
            return;
        }
        isRecharging = true;
        lastRechargeTime = GameRenderer.gameTime;
    }

    // Takes a bullet from the pool and puts it into a free slot of the active range
    // (a recycled slot, either end of the range, or a gap); returns null if none is left.
    public static BaseSprite obtainBullet() {
        boolean created = false;
        BaseSprite bullet;
        // An idle bullet is reused first; a new one is made only while poolSize is under 32, and
        // at 32 with none idle the result is null.
        if (bulletCount < poolSize) {
            bullet = bulletPool[bulletCount];
        } else if (poolSize < bulletPool.length) {
            bullet = createBullet();
            bulletPool[bulletCount] = bullet;
            ++poolSize;
            created = true;
        } else {
            bullet = null;
        }
        if (bullet != null) {
            // The first live bullet always goes to slot 0 with a one-slot range.
            if (bulletCount == 0) {
                activeStart = 0;
                activeEnd = 0;
                activeBullets[0] = bullet;
            } else {
                boolean placed;
                if (freeSlotTop >= 0) {
                    int freeSlot = freeSlots[freeSlotTop];
                    --freeSlotTop;
                    // A popped index is used only if it still lies inside the range and is empty,
                    // because the range may have moved since it was pushed.
                    if (freeSlot >= activeStart && freeSlot <= activeEnd && activeBullets[freeSlot] == null) {
                        activeBullets[freeSlot] = bullet;
                        placed = true;
                    } else {
                        placed = false;
                    }
                } else {
                    placed = false;
                }
                if (!placed) {
                    // An edge slot can be empty because recycleBullet moves activeStart or
                    // activeEnd by only one step, leaving a gap next to it at the edge.
                    if (activeBullets[activeStart] == null) {
                        activeBullets[activeStart] = bullet;
                    } else if (activeBullets[activeEnd] == null) {
                        activeBullets[activeEnd] = bullet;
                    } else if (activeStart > 0) {
                        --activeStart;
                        activeBullets[activeStart] = bullet;
                    } else if (activeEnd - activeStart + 1 > weapon.bulletPoolSize) {
                        int n = 0;
                        while (n <= activeEnd) {
                            if (activeBullets[n] == null) {
                                activeBullets[n] = bullet;
                                if (activeStart > n) {
                                    activeStart = n;
                                }
                                placed = true;
                                break;
                            }
                            ++n;
                        }
                        if (!placed) {
                            // With no gap and activeEnd at the last slot, null is returned and
                            // bulletCount stays the same; a bullet created in this call stays idle
                            // at bulletPool[bulletCount].
                            if (activeEnd >= activeBullets.length - 1) {
                                bullet = null;
                            } else {
                                ++activeEnd;
                                activeBullets[activeEnd] = bullet;
                            }
                        }
                    } else {
                        ++activeEnd;
                        activeBullets[activeEnd] = bullet;
                    }
                }
            }
            if (bullet != null) {
                // onUpdate is called only on reused bullets, not on ones created in this call.
                if (!created) {
                    bullet.onUpdate();
                }
                // The pool slot is emptied and bulletCount grows, so the next idle bullet is at
                // the new bulletCount.
                bulletPool[bulletCount] = null;
                ++bulletCount;
            }
        }
        return bullet;
    }

    /**
     * Moves every live bullet and recycles those whose bottom edge has passed
     * GameRenderer.topOffset.
     */
    public static void updateBullets() {
        if (bulletCount > 0) {
            for (int n = activeStart; n <= activeEnd; ++n) {
                BaseSprite bullet = activeBullets[n];
                if (bullet != null) {
                    bullet.applyVelocity();
                    float y = bullet.y;
                    // The bullet is recycled only when y + height is below topOffset: with y =
                    // -30, height 20 and topOffset 0, -10 < 0 and the bullet goes back to the
                    // pool.
                    if (bullet.height + y < GameRenderer.topOffset) {
                        recycleBullet(n);
                    }
                }
            }
        }
    }

    public static void updateWeapon() {
        int n;
        // Recharge only advances while GameState.pageState is within 10..100 and at least
        // weapon.rechargeInterval time has passed. The timestamp is set to the current time, not
        // advanced by weapon.rechargeInterval, so surplus time is dropped: with an interval of 500
        // and a gap of 1200, power rises by 1, not 2.
        if (isRecharging && GameState.pageState >= 10 && GameState.pageState <= 100 && weapon.rechargeInterval <= GameRenderer.gameTime - lastRechargeTime) {
            lastRechargeTime = GameRenderer.gameTime;
            ++extraShotPower;
            if (extraShotPower > weapon.maxExtraShotPower) {
                extraShotPower = weapon.maxExtraShotPower;
            }
            // Overheat clears only once power is strictly above weapon.overheatRecoveryLevel; with
            // a level of 3, it clears at 4.
            if (isOverheated && extraShotPower > weapon.overheatRecoveryLevel) {
                isOverheated = false;
                GameRenderer.setExtraShotState(10);
            }
            if (extraShotPower == weapon.maxExtraShotPower) {
                isRecharging = false;
                lastFullPowerTime = GameRenderer.gameTime;
            }
        }
        // Each live bullet is tested against the actors in WaveSpawner.activeCells from
        // WaveSpawner.count to WaveSpawner.selectedIndex, and only while any actors exist.
        if (bulletCount > 0) {
            for (n = activeStart; n <= activeEnd; ++n) {
                BaseSprite bullet = activeBullets[n];
                if (bullet != null && WaveSpawner.actorCount > 0) {
                    int actorIndex = WaveSpawner.count;
                    while (actorIndex <= WaveSpawner.selectedIndex) {
                        Actor actor = WaveSpawner.activeCells[actorIndex];
                        // Only actors whose state is 1 are hit. Boxes overlap when the centre gaps
                        // on both axes are under half the summed sizes: heights 40 and 10 give a
                        // limit of 25, so a gap of 24 hits and 25 misses, and the int cast turns
                        // 24.9 into 24.
                        if (actor != null && actor.state == 1 && Math.abs((int) (actor.getCenterY() - bullet.getCenterY())) < (actor.getHeight() + bullet.height) / 2 && Math.abs((int) (actor.body.getCenterX() - bullet.getCenterX())) < (actor.body.width + bullet.width) / 2) {
                            // The bullet's lifetime from before the hit is saved because
                            // decreaseLifetime changes it, and the actor must be hurt by the old
                            // value.
                            int previousLifetime = bullet.lifetime;
                            bullet.decreaseLifetime(actor.health);
                            actor.decreaseHealth(previousLifetime);
                            if (bullet.lifetime <= 0) {
                                // onDraw is called only when the bullet is spent but the actor
                                // survives; either way a spent bullet is recycled.
                                if (actor.health > 0) {
                                    bullet.onDraw();
                                }
                                recycleBullet(n);
                            }
                            // After the first hit the actor scan stops, so a bullet hits at most
                            // one actor per call.
                            break;
                        }
                        ++actorIndex;
                    }
                }
            }
        }
    }

    /**
     * Calls onHit on each live bullet in range order, skipping empty slots.
     */
    public static void renderBullets() {
        if (bulletCount > 0) {
            for (int n = activeStart; n <= activeEnd; ++n) {
                BaseSprite bullet = activeBullets[n];
                if (bullet != null) {
                    bullet.onHit();
                }
            }
        }
    }

    /**
     * Calls draw on each live bullet and then the launcher's drawFlash, which needs weapon set
     * even with no bullets.
     */
    public static void releaseBullets() {
        if (bulletCount > 0) {
            for (int n = activeStart; n <= activeEnd; ++n) {
                BaseSprite bullet = activeBullets[n];
                if (bullet != null) {
                    bullet.draw();
                }
            }
        }
        weapon.drawFlash();
    }

    /**
     * Must map weapon.weaponType to the same bullet classes as applyWeaponType, so later bullets
     * match the prefilled ones.
     */
    private static BaseSprite createBullet() {
        BaseSprite bullet;
        switch (weapon.weaponType) {
            default:
                bullet = new Mole();
                break;
            case 200:
                bullet = new Caterpillar();
                break;
            case 210:
                bullet = new Beetle();
                break;
            case 300:
                bullet = new Scorpion();
                break;
            case 310:
                bullet = new Mosquito();
                break;
            case 320:
                bullet = new Serpent();
                break;
            case 400:
            case 410:
                bullet = new Worm();
                break;
            case 500:
                bullet = new Hornet();
                break;
        }
        return bullet;
    }
}
