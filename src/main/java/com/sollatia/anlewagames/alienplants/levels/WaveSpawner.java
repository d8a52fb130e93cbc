/*
 * Runs a level's enemies. update spawns one regular enemy every SPAWN_INTERVAL until WAVE_SIZE are
 * out, nextWave starts the next wave, and once subLevel passes SUB_LEVELS a single boss with the
 * code level x 10000 appears. Enemies live in the fixed activeCells array, and add, remove and
 * updateWindow keep count and selectedIndex on the lowest and highest filled slots, so every loop
 * scans only that window. Each enemy follows one of the four movement scripts built in init, using
 * args set at spawn. init must run before reset, and saveEnemies and restoreEnemies write and
 * rebuild the counters and every live enemy through SharedPreferences.
 */
package com.sollatia.anlewagames.alienplants.levels;

import android.content.SharedPreferences;

import com.sollatia.anlewagames.alienplants.R;
import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.graphics.ScriptStep;
import com.sollatia.anlewagames.alienplants.bosses.Creeper;
import com.sollatia.anlewagames.alienplants.bosses.Spitter;
import com.sollatia.anlewagames.alienplants.bosses.Tendril;
import com.sollatia.anlewagames.alienplants.bosses.Thistle;
import com.sollatia.anlewagames.alienplants.bosses.Thrower;
import com.sollatia.anlewagames.alienplants.bosses.TwinSegmentA;
import com.sollatia.anlewagames.alienplants.bosses.TwinSegmentB;
import com.sollatia.anlewagames.alienplants.bosses.Vine;
import com.sollatia.anlewagames.alienplants.enemies2.BossSprite;
import com.sollatia.anlewagames.alienplants.enemies2.ChasingPlant;
import com.sollatia.anlewagames.alienplants.enemies2.EnemyType40000;
import com.sollatia.anlewagames.alienplants.enemies2.HangingPlant;
import com.sollatia.anlewagames.alienplants.enemies2.HangingPod;
import com.sollatia.anlewagames.alienplants.enemies2.LargeDrone;
import com.sollatia.anlewagames.alienplants.enemies2.SnappingPlant;
import com.sollatia.anlewagames.alienplants.enemies2.SpittingPlant;
import com.sollatia.anlewagames.alienplants.enemies2.SwayingVine;
import com.sollatia.anlewagames.alienplants.enemies2.VerticalPlant;
import com.sollatia.anlewagames.alienplants.enemies3.BigCrab;
import com.sollatia.anlewagames.alienplants.enemies3.BlueShooterPlant;
import com.sollatia.anlewagames.alienplants.enemies3.FlyingBug;
import com.sollatia.anlewagames.alienplants.enemies3.GreenShooterPlant;
import com.sollatia.anlewagames.alienplants.enemies3.PurpleShooterPlant;
import com.sollatia.anlewagames.alienplants.enemies3.SmallSpider;
import com.sollatia.anlewagames.alienplants.enemies3.WalkingPlant;
import com.sollatia.anlewagames.alienplants.enemy.BossWalker;
import com.sollatia.anlewagames.alienplants.enemy.ClawPlant;
import com.sollatia.anlewagames.alienplants.enemy.DoubleHeadPlant;
import com.sollatia.anlewagames.alienplants.enemy.HeavyWalker;
import com.sollatia.anlewagames.alienplants.enemy.LightWalker;
import com.sollatia.anlewagames.alienplants.enemy.MediumWalker;
import com.sollatia.anlewagames.alienplants.enemy.SimplePlant;
import com.sollatia.anlewagames.alienplants.enemy.SpikePlant;
import com.sollatia.anlewagames.alienplants.enemy.SproutPlant;
import com.sollatia.anlewagames.alienplants.plants.Crawler;
import com.sollatia.anlewagames.alienplants.plants.Cruiser;
import com.sollatia.anlewagames.alienplants.plants.Gunship;
import com.sollatia.anlewagames.alienplants.plants.Hopper;
import com.sollatia.anlewagames.alienplants.plants.LargeWingedPlant;
import com.sollatia.anlewagames.alienplants.plants.ShipBoss;
import com.sollatia.anlewagames.alienplants.plants.WingedPlant;
import com.sollatia.anlewagames.alienplants.plants2.BulbPlant;
import com.sollatia.anlewagames.alienplants.plants2.CrawlerHazard;
import com.sollatia.anlewagames.alienplants.plants2.GiantPlant;
import com.sollatia.anlewagames.alienplants.plants2.PodHazard;
import com.sollatia.anlewagames.alienplants.plants2.SiloHazard;
import com.sollatia.anlewagames.alienplants.plants2.SpinnerHazard;
import com.sollatia.anlewagames.alienplants.plants2.SporePlant;
import com.sollatia.anlewagames.alienplants.plants2.ThornPlant;
import com.sollatia.anlewagames.alienplants.plants2.VinePlant;

import java.util.Random;

/**
 * The live enemies of a level: their waves, their movement scripts and the boss.
 *
 * The live enemies are activeCells[count..selectedIndex], both ends included, with null gaps;
 * actorCount is the number of non-null entries. A level has SUB_LEVELS waves of regular
 * enemies, then the boss alone. An enemy's objectId is 1 and up within a level, since 0 is the
 * ship and -1 no owner.
 */
public final class WaveSpawner {

    // Regular enemies in a wave, waves in a level and the time between two spawns
    private static final int WAVE_SIZE = 15;
    /**
     * Any subLevel above this counts as the boss phase, both in update and in isWaveCleared.
     */
    public static final int SUB_LEVELS = 3;
    /**
     * Measured in the units of GameRenderer.gameTime; it is also the delay before the first spawn
     * after reset, nextWave or restoreEnemies.
     */
    private static final int SPAWN_INTERVAL = 1200;

    // Type codes of the regular enemies: level of first appearance x 100 + family x 10 + variant
    private static final int[] REGULAR_TYPES = {
            110, 111, 113, 214, 220, 221, 223, 324, 330, 331, 433, 434,
            435, 512, 515, 516, 517, 518, 522, 525, 526, 527, 528, 532,
            536, 537, 538, 750, 751, 753, 754, 755, 852, 856, 857, 858,
            941, 943, 1040, 1142, 1246, 1247, 1248};

    /**
     * Has 32 slots after init and is null after clear; empty slots hold null.
     */
    public static Actor[] activeCells;
    /**
     * Is 0 when no enemy is live; after reset only updateWindow sets it.
     */
    public static int count;
    public static int selectedIndex;
    public static int actorCount;
    /**
     * Counts enemies that left past the bottom edge while still alive; reset zeroes it and
     * restoreEnemies reloads it.
     */
    public static int passedCount;
    /**
     * Set when the boss spawns and cleared only by reset, so it stays true after the boss dies.
     */
    public static boolean bossActive;

    /**
     * The boss also sits in a slot like any other enemy; spawnBoss runs only while this field is
     * null.
     */
    private static Actor boss;
    /**
     * Set in update once the boss's explosion has finished; together with an empty window it makes
     * isLevelCleared true.
     */
    private static boolean bossDestroyed;
    private static ScriptStep[][] scripts;
    /**
     * Pre-incremented before use, so the first enemy of a level gets 1.
     */
    private static int lastObjectId;
    /**
     * Counts enemies spawned so far in the current wave, from 0 to WAVE_SIZE.
     */
    private static int waveIndex;
    /**
     * Holds the gameTime of the last spawn attempt, whether or not anything spawned.
     */
    private static long lastSpawnTime;
    private static final Random random = new Random();

    private WaveSpawner() {
    }

    /**
     * Builds the movement scripts and the slots, then empties the level.
     */
    public static void init() {
        // Each row is one movement script, indexed by scriptId. spawnEnemy picks a row at random
        // and fills the args that the row's comment names.
        scripts = new ScriptStep[][] {
            // 0: straight down, firing
            {new ScriptStep(10102, 1), new ScriptStep(1), new ScriptStep(11001), new ScriptStep(12, -2)},
            // 1: zig-zag down between args 0 and 1, firing
            {new ScriptStep(10102, 1), new ScriptStep(10101, 1), new ScriptStep(1), new ScriptStep(11001),
                new ScriptStep(2003, -2, 1), new ScriptStep(10101, -1), new ScriptStep(1), new ScriptStep(11001),
                new ScriptStep(2002, -2, 0), new ScriptStep(11, 1)},
            // 2: down to the line arg 0, one sweep right to arg 2 and left to arg 1, then down again
            {new ScriptStep(10102, 1), new ScriptStep(1), new ScriptStep(2001, -1, 0), new ScriptStep(10102, 0),
                new ScriptStep(10101, 1), new ScriptStep(1), new ScriptStep(11001), new ScriptStep(2003, -2, 2),
                new ScriptStep(10101, -1), new ScriptStep(1), new ScriptStep(11001), new ScriptStep(2002, -2, 1),
                new ScriptStep(10102, 1), new ScriptStep(10101, 0), new ScriptStep(1), new ScriptStep(11001),
                new ScriptStep(12, -2)},
            // 3: down to the line arg 0, then a fast dive
            {new ScriptStep(10102, 1), new ScriptStep(1), new ScriptStep(2001, -1, 0), new ScriptStep(10102, 2),
                new ScriptStep(1), new ScriptStep(11001), new ScriptStep(12, -2)}
        };
        // Capacity is fixed: add drops an enemy when all 32 slots are full, and update stops
        // spawning regular enemies at that point.
        activeCells = new Actor[32];
        // reset writes into activeCells, so it has to come after the array is created.
        reset();
    }

    /**
     * Empties the level and loads the frames of the boss of GameRenderer.level.
     */
    public static void reset() {
        // Every slot is cleared, not just the window, so no enemy from the previous level
        // survives.
        for (int i = 0; i < activeCells.length; i++)
            activeCells[i] = null;
        count = selectedIndex = actorCount = 0;
        passedCount = 0;
        bossActive = bossDestroyed = false;
        boss = null;
        lastObjectId = 0;
        waveIndex = 0;
        // Restarts the spawn timer, so the first enemy appears SPAWN_INTERVAL after the reset.
        lastSpawnTime = GameRenderer.gameTime;
        // Unregisters any previous boss from the renderer before a new one can spawn.
        GameRenderer.setEnemyBoss(null);
        // Loads only the frames for this level's boss code (level x 10000); levels outside 1 to 12
        // load nothing. Frames used by several levels, such as tailFrame0 to tailFrame2 or
        // plantStem1 to plantStem3, are decoded again each time one of those levels is reset.
        switch (GameRenderer.level) {
            case 1:
                Assets.vineIdleCenter = Assets.loadBitmap(R.drawable.vine_idle_center);
                Assets.vineIdleLeft = Assets.loadBitmap(R.drawable.vine_idle_left);
                Assets.vineIdleRight = Assets.loadBitmap(R.drawable.vine_idle_right);
                Assets.vineSwayRight0 = Assets.loadBitmap(R.drawable.vine_sway_right_0);
                Assets.vineSwayRight1 = Assets.loadBitmap(R.drawable.vine_sway_right_1);
                Assets.vineSwayRight2 = Assets.loadBitmap(R.drawable.vine_sway_right_2);
                Assets.vineSwayLeft0 = Assets.loadBitmap(R.drawable.vine_sway_left_0);
                Assets.vineSwayLeft1 = Assets.loadBitmap(R.drawable.vine_sway_left_1);
                Assets.vineSwayLeft2 = Assets.loadBitmap(R.drawable.vine_sway_left_2);
                break;
            case 2:
                Assets.smallDroneIdle1 = Assets.loadBitmap(R.drawable.small_drone_idle_1);
                Assets.smallDroneIdle3 = Assets.loadBitmap(R.drawable.small_drone_idle_3);
                Assets.smallDroneIdle2 = Assets.loadBitmap(R.drawable.small_drone_idle_2);
                Assets.smallDroneRight1 = Assets.loadBitmap(R.drawable.small_drone_right_1);
                Assets.smallDroneRight2 = Assets.loadBitmap(R.drawable.small_drone_right_2);
                Assets.smallDroneRight3 = Assets.loadBitmap(R.drawable.small_drone_right_3);
                Assets.smallDroneLeft3 = Assets.loadBitmap(R.drawable.small_drone_left_3);
                Assets.smallDroneLeft2 = Assets.loadBitmap(R.drawable.small_drone_left_2);
                Assets.smallDroneLeft1 = Assets.loadBitmap(R.drawable.small_drone_left_1);
                break;
            case 3:
                Assets.podIdle = Assets.loadBitmap(R.drawable.pod_idle);
                Assets.tailFrame0 = Assets.loadBitmap(R.drawable.tail_frame_0);
                Assets.tailFrame1 = Assets.loadBitmap(R.drawable.tail_frame_1);
                Assets.tailFrame2 = Assets.loadBitmap(R.drawable.tail_frame_2);
                Assets.podIdleLeft = Assets.loadBitmap(R.drawable.pod_idle_left);
                Assets.podIdleRight = Assets.loadBitmap(R.drawable.pod_idle_right);
                Assets.podRight0 = Assets.loadBitmap(R.drawable.pod_right_0);
                Assets.podRight1 = Assets.loadBitmap(R.drawable.pod_right_1);
                Assets.podRight2 = Assets.loadBitmap(R.drawable.pod_right_2);
                Assets.podLeft0 = Assets.loadBitmap(R.drawable.pod_left_0);
                Assets.podLeft1 = Assets.loadBitmap(R.drawable.pod_left_1);
                Assets.podLeft2 = Assets.loadBitmap(R.drawable.pod_left_2);
                break;
            case 4:
                Assets.dO = Assets.loadBitmap(R.drawable.enemy_type_40000_0);
                Assets.dQ = Assets.loadBitmap(R.drawable.enemy_type_40000_2);
                Assets.dP = Assets.loadBitmap(R.drawable.enemy_type_40000_1);
                Assets.dR = Assets.loadBitmap(R.drawable.enemy_type_40000_3);
                Assets.dS = Assets.loadBitmap(R.drawable.enemy_type_40000_4);
                Assets.dT = Assets.loadBitmap(R.drawable.enemy_type_40000_5);
                Assets.dW = Assets.loadBitmap(R.drawable.enemy_type_40000_8);
                Assets.dV = Assets.loadBitmap(R.drawable.enemy_type_40000_7);
                Assets.dU = Assets.loadBitmap(R.drawable.enemy_type_40000_6);
                break;
            case 5:
                Assets.vineIdleCenter = Assets.loadBitmap(R.drawable.vine_idle_center);
                Assets.tailFrame0 = Assets.loadBitmap(R.drawable.tail_frame_0);
                Assets.tailFrame1 = Assets.loadBitmap(R.drawable.tail_frame_1);
                Assets.tailFrame2 = Assets.loadBitmap(R.drawable.tail_frame_2);
                Assets.vineIdleLeft = Assets.loadBitmap(R.drawable.vine_idle_left);
                Assets.vineIdleRight = Assets.loadBitmap(R.drawable.vine_idle_right);
                Assets.vineSwayRight0 = Assets.loadBitmap(R.drawable.vine_sway_right_0);
                Assets.vineSwayRight1 = Assets.loadBitmap(R.drawable.vine_sway_right_1);
                Assets.vineSwayRight2 = Assets.loadBitmap(R.drawable.vine_sway_right_2);
                Assets.vineSwayLeft0 = Assets.loadBitmap(R.drawable.vine_sway_left_0);
                Assets.vineSwayLeft1 = Assets.loadBitmap(R.drawable.vine_sway_left_1);
                Assets.vineSwayLeft2 = Assets.loadBitmap(R.drawable.vine_sway_left_2);
                break;
            case 6:
                Assets.hangingPlantIdle2 = Assets.loadBitmap(R.drawable.hanging_plant_idle_2);
                Assets.plantStem1 = Assets.loadBitmap(R.drawable.plant_stem_1);
                Assets.plantStem2 = Assets.loadBitmap(R.drawable.plant_stem_2);
                Assets.plantStem3 = Assets.loadBitmap(R.drawable.plant_stem_3);
                Assets.hangingPlantIdle1 = Assets.loadBitmap(R.drawable.hanging_plant_idle_1);
                Assets.hangingPlantIdle3 = Assets.loadBitmap(R.drawable.hanging_plant_idle_3);
                Assets.hangingPlantRight1 = Assets.loadBitmap(R.drawable.hanging_plant_right_1);
                Assets.hangingPlantRight2 = Assets.loadBitmap(R.drawable.hanging_plant_right_2);
                Assets.hangingPlantRight3 = Assets.loadBitmap(R.drawable.hanging_plant_right_3);
                Assets.hangingPlantLeft1 = Assets.loadBitmap(R.drawable.hanging_plant_left_1);
                Assets.hangingPlantLeft2 = Assets.loadBitmap(R.drawable.hanging_plant_left_2);
                Assets.hangingPlantLeft3 = Assets.loadBitmap(R.drawable.hanging_plant_left_3);
                break;
            case 7:
                Assets.verticalPlantIdle2 = Assets.loadBitmap(R.drawable.vertical_plant_idle_2);
                Assets.verticalPlantIdle1 = Assets.loadBitmap(R.drawable.vertical_plant_idle_1);
                Assets.verticalPlantIdle3 = Assets.loadBitmap(R.drawable.vertical_plant_idle_3);
                Assets.verticalPlantRight1 = Assets.loadBitmap(R.drawable.vertical_plant_right_1);
                Assets.verticalPlantRight2 = Assets.loadBitmap(R.drawable.vertical_plant_right_2);
                Assets.verticalPlantRight3 = Assets.loadBitmap(R.drawable.vertical_plant_right_3);
                Assets.verticalPlantLeft1 = Assets.loadBitmap(R.drawable.vertical_plant_left_1);
                Assets.verticalPlantLeft2 = Assets.loadBitmap(R.drawable.vertical_plant_left_2);
                Assets.verticalPlantLeft3 = Assets.loadBitmap(R.drawable.vertical_plant_left_3);
                break;
            case 8:
                Assets.chaserIdle = Assets.loadBitmap(R.drawable.chaser_idle);
                Assets.tailFrame0 = Assets.loadBitmap(R.drawable.tail_frame_0);
                Assets.tailFrame1 = Assets.loadBitmap(R.drawable.tail_frame_1);
                Assets.tailFrame2 = Assets.loadBitmap(R.drawable.tail_frame_2);
                Assets.chaserIdleLeft = Assets.loadBitmap(R.drawable.chaser_idle_left);
                Assets.chaserIdleRight = Assets.loadBitmap(R.drawable.chaser_idle_right);
                Assets.chaserRight0 = Assets.loadBitmap(R.drawable.chaser_right_0);
                Assets.chaserRight1 = Assets.loadBitmap(R.drawable.chaser_right_1);
                Assets.chaserRight2 = Assets.loadBitmap(R.drawable.chaser_right_2);
                Assets.chaserLeft0 = Assets.loadBitmap(R.drawable.chaser_left_0);
                Assets.chaserLeft1 = Assets.loadBitmap(R.drawable.chaser_left_1);
                Assets.chaserLeft2 = Assets.loadBitmap(R.drawable.chaser_left_2);
                break;
            case 9:
                Assets.largeDroneIdle1 = Assets.loadBitmap(R.drawable.large_drone_idle_1);
                Assets.largeDroneIdle3 = Assets.loadBitmap(R.drawable.large_drone_idle_3);
                Assets.largeDroneIdle2 = Assets.loadBitmap(R.drawable.large_drone_idle_2);
                Assets.largeDroneRight1 = Assets.loadBitmap(R.drawable.large_drone_right_1);
                Assets.largeDroneRight2 = Assets.loadBitmap(R.drawable.large_drone_right_2);
                Assets.largeDroneRight3 = Assets.loadBitmap(R.drawable.large_drone_right_3);
                Assets.largeDroneLeft3 = Assets.loadBitmap(R.drawable.large_drone_left_3);
                Assets.largeDroneLeft2 = Assets.loadBitmap(R.drawable.large_drone_left_2);
                Assets.largeDroneLeft1 = Assets.loadBitmap(R.drawable.large_drone_left_1);
                break;
            case 10:
                Assets.eg = Assets.loadBitmap(R.drawable.boss_sprite_0);
                Assets.ei = Assets.loadBitmap(R.drawable.boss_sprite_2);
                Assets.eh = Assets.loadBitmap(R.drawable.boss_sprite_1);
                Assets.ej = Assets.loadBitmap(R.drawable.boss_sprite_3);
                Assets.ek = Assets.loadBitmap(R.drawable.boss_sprite_4);
                Assets.el = Assets.loadBitmap(R.drawable.boss_sprite_5);
                Assets.eo = Assets.loadBitmap(R.drawable.boss_sprite_8);
                Assets.en = Assets.loadBitmap(R.drawable.boss_sprite_7);
                Assets.em = Assets.loadBitmap(R.drawable.boss_sprite_6);
                break;
            case 11:
                Assets.snappingPlantIdle2 = Assets.loadBitmap(R.drawable.snapping_plant_idle_2);
                Assets.plantStem1 = Assets.loadBitmap(R.drawable.plant_stem_1);
                Assets.plantStem2 = Assets.loadBitmap(R.drawable.plant_stem_2);
                Assets.plantStem3 = Assets.loadBitmap(R.drawable.plant_stem_3);
                Assets.snappingPlantIdle1 = Assets.loadBitmap(R.drawable.snapping_plant_idle_1);
                Assets.snappingPlantIdle3 = Assets.loadBitmap(R.drawable.snapping_plant_idle_3);
                Assets.snappingPlantRight1 = Assets.loadBitmap(R.drawable.snapping_plant_right_1);
                Assets.snappingPlantRight2 = Assets.loadBitmap(R.drawable.snapping_plant_right_2);
                Assets.snappingPlantRight3 = Assets.loadBitmap(R.drawable.snapping_plant_right_3);
                Assets.snappingPlantLeft1 = Assets.loadBitmap(R.drawable.snapping_plant_left_1);
                Assets.snappingPlantLeft2 = Assets.loadBitmap(R.drawable.snapping_plant_left_2);
                Assets.snappingPlantLeft3 = Assets.loadBitmap(R.drawable.snapping_plant_left_3);
                break;
            case 12:
                Assets.serpentIdle1 = Assets.loadBitmap(R.drawable.serpent_idle_1);
                Assets.serpentTail1 = Assets.loadBitmap(R.drawable.serpent_tail_1);
                Assets.serpentTail2 = Assets.loadBitmap(R.drawable.serpent_tail_2);
                Assets.serpentTail3 = Assets.loadBitmap(R.drawable.serpent_tail_3);
                Assets.serpentIdle3 = Assets.loadBitmap(R.drawable.serpent_idle_3);
                Assets.serpentIdle2 = Assets.loadBitmap(R.drawable.serpent_idle_2);
                Assets.serpentRight1 = Assets.loadBitmap(R.drawable.serpent_right_1);
                Assets.serpentRight2 = Assets.loadBitmap(R.drawable.serpent_right_2);
                Assets.serpentRight3 = Assets.loadBitmap(R.drawable.serpent_right_3);
                Assets.serpentRight4 = Assets.loadBitmap(R.drawable.serpent_right_4);
                Assets.serpentRight5 = Assets.loadBitmap(R.drawable.serpent_right_5);
                Assets.serpentRight6 = Assets.loadBitmap(R.drawable.serpent_right_6);
                Assets.serpentLeft6 = Assets.loadBitmap(R.drawable.serpent_left_6);
                Assets.serpentLeft5 = Assets.loadBitmap(R.drawable.serpent_left_5);
                Assets.serpentLeft4 = Assets.loadBitmap(R.drawable.serpent_left_4);
                Assets.serpentLeft3 = Assets.loadBitmap(R.drawable.serpent_left_3);
                Assets.serpentLeft2 = Assets.loadBitmap(R.drawable.serpent_left_2);
                Assets.serpentLeft1 = Assets.loadBitmap(R.drawable.serpent_left_1);
                break;
        }
    }

    /**
     * Drops the slots, the scripts and the boss. init must run again before reset, update or
     * getSpawnGroup, because all of them index these arrays.
     */
    public static void clear() {
        activeCells = null;
        scripts = null;
        boss = null;
    }

    /**
     * Returns the shared row itself, not a copy, and an id outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ScriptStep[] getSpawnGroup(int scriptId) {
        return scripts[scriptId];
    }

    public static Actor getBoss() {
        return boss;
    }

    /**
     * Scans only the window and returns the first match, or null when no live enemy has that id.
     * lastObjectId only grows within a level, so an id matches at most one spawned enemy.
     */
    public static Actor findByObjectId(int objectId) {
        for (int i = count; i <= selectedIndex; i++) {
            if (activeCells[i] != null && activeCells[i].objectId == objectId)
                return activeCells[i];
        }
        return null;
    }

    /**
     * True once the boss is destroyed and no enemy is left.
     */
    public static boolean isLevelCleared() {
        return bossDestroyed && actorCount == 0;
    }

    /**
     * True once the current wave of regular enemies is spawned and gone.
     */
    public static boolean isWaveCleared() {
        // The subLevel test keeps the boss phase from ever reporting a cleared wave; for example,
        // subLevel 4 with waveIndex 15 and no enemies gives false.
        return GameRenderer.subLevel <= SUB_LEVELS && waveIndex >= WAVE_SIZE && actorCount == 0;
    }

    /**
     * Starts the next wave, GameRenderer.subLevel; the one after the last regular wave is the boss.
     */
    public static void nextWave() {
        // After the third regular wave this makes subLevel 4, which is above SUB_LEVELS, so update
        // spawns the boss instead of regular enemies.
        GameRenderer.subLevel++;
        waveIndex = 0;
        // Delays the first spawn of the new wave by a full SPAWN_INTERVAL.
        lastSpawnTime = GameRenderer.gameTime;
    }

    // Creates the enemy of the given type code
    static Actor create(int type, int id, float x, float y) {
        // The first constructor argument is always 0 here. restoreEnemies passes each saved layer
        // back in as the code, so every saved code must appear in this switch; an unknown code
        // gives null.
        switch (type) {
            case 110:
                return new Thrower(0, id, x, y);
            case 111:
                return new Spitter(0, id, x, y);
            case 113:
                return new TwinSegmentA(0, id, x, y);
            case 214:
                return new TwinSegmentB(0, id, x, y);
            case 220:
                return new Crawler(0, id, x, y);
            case 221:
                return new Hopper(0, id, x, y);
            case 223:
                return new Cruiser(0, id, x, y);
            case 324:
                return new Gunship(0, id, x, y);
            case 330:
                return new SproutPlant(0, id, x, y);
            case 331:
                return new SimplePlant(0, id, x, y);
            case 433:
                return new HeavyWalker(0, id, x, y);
            case 434:
                return new MediumWalker(0, id, x, y);
            case 435:
                return new LightWalker(0, id, x, y);
            case 512:
                // Two classes named Bomber, and two named SmallDrone, live in different packages,
                // so those are written with their full names.
                return new com.sollatia.anlewagames.alienplants.bosses.Bomber(0, id, x, y);
            case 515:
                return new Thistle(0, id, x, y);
            case 516:
                return new Creeper(0, id, x, y);
            case 517:
                return new Vine(0, id, x, y);
            case 518:
                return new Tendril(0, id, x, y);
            case 522:
                return new com.sollatia.anlewagames.alienplants.plants.SmallDrone(0, id, x, y);
            case 525:
                return new WingedPlant(0, id, x, y);
            case 526:
                return new ShipBoss(0, id, x, y);
            case 527:
                return new LargeWingedPlant(0, id, x, y);
            case 528:
                return new com.sollatia.anlewagames.alienplants.plants.Bomber(0, id, x, y);
            case 532:
                return new BossWalker(0, id, x, y);
            case 536:
                return new ClawPlant(0, id, x, y);
            case 537:
                return new DoubleHeadPlant(0, id, x, y);
            case 538:
                return new SpikePlant(0, id, x, y);
            case 750:
                return new SpinnerHazard(0, id, x, y);
            case 751:
                return new CrawlerHazard(0, id, x, y);
            case 753:
                return new ThornPlant(0, id, x, y);
            case 754:
                return new VinePlant(0, id, x, y);
            case 755:
                return new SporePlant(0, id, x, y);
            case 852:
                return new BulbPlant(0, id, x, y);
            case 856:
                return new SiloHazard(0, id, x, y);
            case 857:
                return new PodHazard(0, id, x, y);
            case 858:
                return new GiantPlant(0, id, x, y);
            case 941:
                return new SmallSpider(0, id, x, y);
            case 943:
                return new WalkingPlant(0, id, x, y);
            case 1040:
                return new BigCrab(0, id, x, y);
            case 1142:
                return new FlyingBug(0, id, x, y);
            case 1246:
                return new GreenShooterPlant(0, id, x, y);
            case 1247:
                return new PurpleShooterPlant(0, id, x, y);
            case 1248:
                return new BlueShooterPlant(0, id, x, y);
            // Boss codes run from 10000 for level 1 to 120000 for level 12, and spawnBoss builds
            // them the same way.
            case 10000:
                return new SpittingPlant(0, id, x, y);
            case 20000:
                return new com.sollatia.anlewagames.alienplants.enemies2.SmallDrone(0, id, x, y);
            case 30000:
                return new HangingPod(0, id, x, y);
            case 40000:
                return new EnemyType40000(0, id, x, y);
            case 50000:
                return new SwayingVine(0, id, x, y);
            case 60000:
                return new HangingPlant(0, id, x, y);
            case 70000:
                return new VerticalPlant(0, id, x, y);
            case 80000:
                return new ChasingPlant(0, id, x, y);
            case 90000:
                return new LargeDrone(0, id, x, y);
            case 100000:
                return new BossSprite(0, id, x, y);
            case 110000:
                return new SnappingPlant(0, id, x, y);
            case 120000:
                return new com.sollatia.anlewagames.alienplants.enemies2.Serpent(0, id, x, y);
            default:
                return null;
        }
    }

    // Puts the enemy into the first free slot and widens the window
    private static void add(Actor actor) {
        // Takes the lowest free slot, so slots fill from 0 and freed slots are reused first. When
        // every slot is taken, the actor is not stored and actorCount stays unchanged.
        for (int i = 0; i < activeCells.length; i++) {
            if (activeCells[i] == null) {
                activeCells[i] = actor;
                actorCount++;
                updateWindow();
                return;
            }
        }
    }

    /**
     * The caller must pass a filled slot, because actorCount is decremented without any check.
     */
    private static void remove(int slot) {
        activeCells[slot] = null;
        actorCount--;
        updateWindow();
    }

    private static void updateWindow() {
        // Both ends are recomputed by scanning every slot. For example, with slots 2 and 7 filled,
        // count becomes 2 and selectedIndex becomes 7. With no enemies both are 0, and the loops
        // over the window also test actorCount > 0, so they skip it.
        count = selectedIndex = 0;
        if (actorCount > 0) {
            count = activeCells.length;
            for (int i = 0; i < activeCells.length; i++) {
                if (activeCells[i] != null) {
                    // count starts at the array length, so the first filled slot always lowers it;
                    // selectedIndex simply ends on the last filled slot.
                    count = Math.min(count, i);
                    selectedIndex = i;
                }
            }
        }
    }

    // Spawns a regular enemy of the level in a random lane above the play area, with a script
    private static void spawnEnemy() {
        int level = GameRenderer.level;
        int type;
        // Codes are drawn until one fits the level: type / 100 is the level a code first appears
        // in, so at level 3 code 324 passes and 433 is drawn again. Codes 516, 517, 526 and 527
        // are held back below level 6. level must be at least 1, since every code has type / 100
        // of 1 or more.
        do {
            type = REGULAR_TYPES[random.nextInt(REGULAR_TYPES.length)];
        } while (type / 100 > level || level < 6 && (type == 516 || type == 517 || type == 526 || type == 527));
        // The pre-increment gives each enemy of the level a new objectId, starting at 1.
        Actor actor = create(type, ++lastObjectId, 0, 0);
        int width = actor.body.width;
        // Keeps the spawn lane 10 design pixels from each side. For example, screenWidth 720,
        // scaleX 1.5 and width 90 give margin 15 and x in 15 to 614, so the right edge stays at
        // most 704. Math.max keeps nextInt's bound positive when the enemy is wider than the
        // space.
        int margin = (int) (10 * GameRenderer.scaleX);
        int x = margin + random.nextInt(Math.max(1, GameRenderer.screenWidth - width - 2 * margin));
        actor.setX(x);
        // The enemy starts fully above the visible area, so it enters from the top.
        actor.setY(GameRenderer.topOffset - actor.getHeight());
        // Script ids match the rows built in init, so which args are set below depends on the row.
        int scriptId = random.nextInt(scripts.length);
        actor.setScriptId(scriptId);
        int lineY = GameRenderer.topOffset + (int) ((150 + random.nextInt(200)) * GameRenderer.scaleY);
        int swing = (int) (80 * GameRenderer.scaleX);
        // For script 1, the zig-zag bounds are the enemy's centre plus or minus 80 design pixels,
        // clamped so the centre stays a margin plus half a width from each edge. For example,
        // width 90, margin 15, swing 120 and x 15 give a centre of 60 and bounds of 60 and 180.
        if (scriptId == 1)
            actor.setPair(Math.max(margin + width / 2, x + width / 2 - swing), Math.min(GameRenderer.screenWidth - margin - width / 2, x + width / 2 + swing));
        else if (scriptId == 2)
            actor.setTriple(lineY, margin + width, GameRenderer.screenWidth - margin - width);
        else
            actor.setSingle(lineY);
        // Score points by default, sometimes power or an element
        int drop = random.nextInt(20);
        // A drop of 0 to 2 (3 in 20) sets sprite id 100, 101 or 102, and a drop of 3 (1 in 20)
        // sets 20. The other 16 values leave whatever sprite id the enemy already has.
        if (drop < 3)
            actor.setPrimarySpriteId(100 + drop);
        else if (drop == 3)
            actor.setPrimarySpriteId(20);
        // A full array would lose the enemy, but update only calls spawnEnemy while a slot is
        // free.
        add(actor);
    }

    // Spawns the boss of the level, centred above the play area
    private static void spawnBoss() {
        // The code is level x 10000, for example 40000 at level 4; only levels 1 to 12 have a boss
        // code in create.
        boss = create(GameRenderer.level * 10000, ++lastObjectId, 0, 0);
        // Float division centres the boss exactly, even when the leftover width is odd.
        boss.setX((GameRenderer.screenWidth - boss.body.width) / 2f);
        boss.setY(GameRenderer.topOffset - boss.getHeight());
        // Sets all four sprite ids, whereas spawnEnemy sets at most one.
        boss.setSpriteIds(100, 101, 102, 20);
        bossActive = true;
        // The boss is registered with the renderer as well as being stored in a slot like any
        // other enemy.
        GameRenderer.setEnemyBoss(boss);
        add(boss);
    }

    /**
     * Spawns the waves and moves, passes and removes the enemies; called every frame of play.
     */
    public static void update() {
        // Spawning only happens while pageState is 100. lastSpawnTime is reset on every attempt,
        // even when the wave is complete, the boss exists or all slots are full, so the next try
        // is always a full interval later.
        if (GameState.pageState == 100 && GameRenderer.gameTime - lastSpawnTime >= SPAWN_INTERVAL) {
            if (GameRenderer.subLevel > SUB_LEVELS) {
                // update never sets boss back to null, so after a reset only one boss ever spawns.
                if (boss == null)
                    spawnBoss();
            } else if (waveIndex < WAVE_SIZE && actorCount < activeCells.length) {
                // waveIndex caps the wave at WAVE_SIZE, and the slot test keeps add from dropping
                // an enemy; a spawn skipped for lack of slots does not count toward the wave.
                spawnEnemy();
                waveIndex++;
            }
            lastSpawnTime = GameRenderer.gameTime;
        }
        // The bounds are read again on every pass. Removing the highest enemy shrinks
        // selectedIndex and ends the loop, and removing the last one stops it through actorCount.
        for (int i = count; actorCount > 0 && i <= selectedIndex; i++) {
            Actor actor = activeCells[i];
            if (actor == null)
                continue;
            // Each actor gets the current frame's time before it updates.
            actor.tick = GameRenderer.gameTime;
            actor.update();
            // Only a live enemy (state 1) follows its script, but velocity is applied in every
            // state.
            if (actor.state == 1)
                actor.runScript();
            actor.applyVelocity();
            // A live enemy counts as passed once body.y is below the screen. A killed one (state
            // 2) keeps its slot until its explosion finishes or if it has none, and drawSprite is
            // called once just before the slot is freed.
            if (actor.state == 1 && actor.body.y > GameRenderer.screenHeight) {
                passedCount++;
                remove(i);
            } else if (actor.state == 2 && (actor.explosion == null || actor.explosion.isFinished())) {
                actor.drawSprite();
                // Only the boss's own removal sets bossDestroyed, so isLevelCleared waits until
                // its explosion has ended.
                if (actor == boss)
                    bossDestroyed = true;
                remove(i);
            }
        }
    }

    /**
     * Draws each live enemy, and a killed one while its explosion runs.
     */
    public static void draw() {
        // A killed enemy is drawn only while its explosion runs, the same test update uses to
        // decide when to remove it.
        for (int i = count; actorCount > 0 && i <= selectedIndex; i++) {
            Actor actor = activeCells[i];
            if (actor != null && (actor.state == 1 || actor.explosion != null && !actor.explosion.isFinished()))
                actor.draw();
        }
    }

    /**
     * Puts back the enemies that saveEnemies wrote, each linked again to its explosion.
     */
    public static void restoreEnemies(SharedPreferences prefs) {
        // When the keys are missing, the defaults give an empty spawner at the start of a wave.
        passedCount = prefs.getInt("ResumeEnemyMissCount", 0);
        bossActive = prefs.getBoolean("ResumeEnemyIsBossActive", false);
        lastObjectId = prefs.getInt("ResumeEnemyLastObjectId", 0);
        waveIndex = prefs.getInt("ResumeEnemyWaveIndex", 0);
        // The spawn timer restarts from the current time, so the next spawn is a full interval
        // away.
        lastSpawnTime = GameRenderer.gameTime;
        // Enemies go into whatever slots are free, so the slots should be empty first, as reset
        // leaves them. Their slot positions need not match the old ones, since saveEnemies numbers
        // entries 0 to n-1.
        int n = prefs.getInt("ResumeEnemyCount", 0);
        for (int i = 0; i < n; i++) {
            // The saved layer is passed back to create as the type code.
            Actor actor = create(prefs.getInt("ResumeEnemyType" + i, 0), prefs.getInt("ResumeEnemyObjectId" + i, 0), 0, 0);
            actor.setX(prefs.getFloat("ResumeEnemyPosX" + i, 0));
            actor.setY(prefs.getFloat("ResumeEnemyPosY" + i, 0));
            actor.setVelocityX(prefs.getInt("ResumeEnemySpeedX" + i, 0));
            actor.setVelocityY(prefs.getInt("ResumeEnemySpeedY" + i, 0));
            actor.state = prefs.getInt("ResumeEnemyState" + i, 1);
            // If the key is missing, health keeps the value the constructor gave.
            actor.health = prefs.getInt("ResumeEnemyHealth" + i, actor.health);
            actor.setScriptId(prefs.getInt("ResumeEnemyScriptId" + i, 0));
            actor.scriptPos = prefs.getInt("ResumeEnemyScriptPos" + i, 0);
            int args = prefs.getInt("ResumeEnemyArgCount" + i, 0);
            // An arg count of 0 restores args as null, matching how saveEnemies writes a null args
            // array.
            actor.args = args == 0 ? null : new int[args];
            for (int k = 0; k < args; k++)
                actor.args[k] = prefs.getInt("ResumeEnemyArg" + i + "_" + k, 0);
            for (int k = 0; k < 4; k++)
                actor.setSpriteId(k, prefs.getInt("ResumeEnemyBonusType" + i + "_" + k, 0));
            // Links the enemy to its explosion by objectId, so a killed enemy still waits for that
            // explosion in update.
            actor.explosion = ExplosionPool.find(actor.objectId);
            // Boss codes start at 10000 and regular codes stay below 1300, so layer alone tells
            // the boss apart.
            if (actor.layer >= 10000)
                boss = actor;
            add(actor);
        }
    }

    /**
     * Saves the spawner and each live enemy under the "ResumeEnemy..." keys.
     */
    public static void saveEnemies(SharedPreferences.Editor editor) {
        // actorCount tracks the non-null slots, so it equals the number of entries written below.
        editor.putInt("ResumeEnemyCount", actorCount);
        editor.putInt("ResumeEnemyMissCount", passedCount);
        editor.putBoolean("ResumeEnemyIsBossActive", bossActive);
        editor.putInt("ResumeEnemyLastObjectId", lastObjectId);
        editor.putInt("ResumeEnemyWaveIndex", waveIndex);
        int n = 0;
        // Entries are numbered by n, not by slot, so gaps in activeCells leave no gaps in the
        // keys.
        for (int i = count; actorCount > 0 && i <= selectedIndex; i++) {
            Actor actor = activeCells[i];
            if (actor == null)
                continue;
            // layer is saved as the type code that restoreEnemies passes to create.
            editor.putInt("ResumeEnemyType" + n, actor.layer);
            editor.putInt("ResumeEnemyObjectId" + n, actor.objectId);
            editor.putFloat("ResumeEnemyPosX" + n, actor.body.x);
            editor.putFloat("ResumeEnemyPosY" + n, actor.body.y);
            editor.putInt("ResumeEnemySpeedX" + n, actor.body.velocityX);
            editor.putInt("ResumeEnemySpeedY" + n, actor.body.velocityY);
            editor.putInt("ResumeEnemyState" + n, actor.state);
            editor.putInt("ResumeEnemyHealth" + n, actor.health);
            editor.putInt("ResumeEnemyScriptId" + n, actor.scriptId);
            editor.putInt("ResumeEnemyScriptPos" + n, actor.scriptPos);
            // A null args array is written as length 0.
            int args = actor.args == null ? 0 : actor.args.length;
            editor.putInt("ResumeEnemyArgCount" + n, args);
            for (int k = 0; k < args; k++)
                editor.putInt("ResumeEnemyArg" + n + "_" + k, actor.args[k]);
            // All four sprite ids are written, matching the four that restoreEnemies reads back.
            for (int k = 0; k < 4; k++)
                editor.putInt("ResumeEnemyBonusType" + n + "_" + k, actor.getSpriteId(k));
            n++;
        }
    }
}
