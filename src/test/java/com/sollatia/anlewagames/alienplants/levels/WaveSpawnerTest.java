/*
 * Drives WaveSpawner frame by frame in a running level, checking wave order, boss spawn, removal
 * of passed and killed enemies, bonus drops and the zig-zag script. The tests read WaveSpawner's
 * static fields directly, so setup must enter a level and hold the loop before any test frame
 * runs.
 */
package com.sollatia.anlewagames.alienplants.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sollatia.anlewagames.alienplants.Game;
import com.sollatia.anlewagames.alienplants.LevelTest;
import com.sollatia.anlewagames.alienplants.graphics.Actor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * WaveSpawner in a level of the running game, with the loop held by the pause dialog so that the
 * test moves the frames itself.
 */
@RunWith(RobolectricTestRunner.class)
public class WaveSpawnerTest {

    private Game game;

    @Before
    public void playLevelOne() {
        game = Game.start();
        LevelTest.playLevel(game);
        game.tap(GameRenderer.btnPauseIcon);
        GameState.pageState = 100;
        GameRenderer.fadeAlpha = 0.02f;
    }

    @After
    public void stop() {
        game.stop();
    }

    /**
     * Advances gameTime by 20, then updates the spawner and updates and draws every pooled
     * explosion; the tests call this in place of the held game loop.
     */
    private static void frame() {
        GameRenderer.gameTime += 20;
        WaveSpawner.update();
        ExplosionPool.updateAll();
        ExplosionPool.drawAll();
    }

    /**
     * Lists the non-null slots of activeCells from count to selectedIndex inclusive; when
     * actorCount is 0 the list stays empty and the array is not read.
     */
    private static List<Actor> enemies() {
        List<Actor> list = new ArrayList<>();
        for (int i = WaveSpawner.count; WaveSpawner.actorCount > 0 && i <= WaveSpawner.selectedIndex; i++)
            if (WaveSpawner.activeCells[i] != null)
                list.add(WaveSpawner.activeCells[i]);
        return list;
    }

    /**
     * Deals each enemy damage equal to its full health, but only where state is 1; enemies in any
     * other state are left alone.
     */
    private static void killAll() {
        for (Actor actor : enemies())
            if (actor.state == 1)
                actor.decreaseHealth(actor.health);
    }

    @Test
    public void aLevelSpawnsItsRegularWavesThenItsBossAndIsClearedWithIt() {
        // Each regular wave must be reached in order with subLevel equal to it and cleared by
        // killing what it spawns, with no boss before the next wave starts.
        for (int wave = 1; wave <= WaveSpawner.SUB_LEVELS; wave++) {
            assertEquals(wave, GameRenderer.subLevel);
            for (int frames = 0; !WaveSpawner.isWaveCleared(); frames++) {
                frame();
                for (Actor actor : enemies()) {
                    // Regular enemies must stay below the boss layer of 10000 with layer / 100 at
                    // most 1, so 199 passes and 200 fails.
                    assertTrue(actor.layer < 10000 && actor.layer / 100 <= 1);
                    assertTrue(actor.body.y >= GameRenderer.topOffset - actor.getHeight());
                }
                killAll();
                // Caps each wave at 5000 frames so that a wave that never clears fails instead of
                // hanging.
                assertTrue(frames < 5000);
            }
            assertNull(WaveSpawner.getBoss());
            WaveSpawner.nextWave();
        }
        // The boss must appear within 200 frames of the last regular wave; otherwise boss is null
        // and reading its layer throws.
        for (int frames = 0; WaveSpawner.getBoss() == null && frames < 200; frames++)
            frame();
        Actor boss = WaveSpawner.getBoss();
        assertEquals(10000, boss.layer);
        assertTrue(WaveSpawner.bossActive);
        assertFalse(WaveSpawner.isLevelCleared());
        boss.decreaseHealth(boss.health);
        for (int frames = 0; !WaveSpawner.isLevelCleared() && frames < 500; frames++)
            frame();
        assertTrue(WaveSpawner.isLevelCleared());
    }

    @Test
    public void anEnemyPastTheBottomIsPassedAndAKilledOneLeavesItsBonusAfterItsExplosion() {
        while (WaveSpawner.actorCount < 2)
            frame();
        Actor passed = enemies().get(0), killed = enemies().get(1);
        passed.setY(GameRenderer.screenHeight + 1);
        frame();
        assertEquals(1, WaveSpawner.passedCount);
        assertFalse(enemies().contains(passed));
        int bonuses = BonusPool.activeCount;
        killed.decreaseHealth(killed.health);
        assertNotNull(killed.explosion);
        // A killed enemy stays listed while its explosion plays, and is removed together with its
        // bonus only on the frame after the explosion finishes.
        frame();
        assertTrue(enemies().contains(killed));
        while (!killed.explosion.isFinished())
            frame();
        frame();
        assertFalse(enemies().contains(killed));
        assertEquals(bonuses + 1, BonusPool.activeCount);
        assertNull(WaveSpawner.findByObjectId(killed.objectId));
    }

    @Test
    public void aKilledEnemyWithFourBonusesStillDropsThoseLeftWhenOnePoolIsEmpty() {
        Actor enemy = WaveSpawner.create(221, 99, 0, 0);
        enemy.multiSprite = true;
        // Four bonus sprite ids, one of them 102; with the 102 pool drained below, drawSprite must
        // still obtain the other three, so only one drop is lost.
        enemy.setSpriteIds(10, 102, 10, 10);
        while (BonusPool.obtain(102) != null)
            ;
        int bonuses = BonusPool.activeCount;
        enemy.drawSprite();
        assertEquals(bonuses + 3, BonusPool.activeCount);
    }

    @Test
    public void theZigZagScriptKeepsAnEnemyWithinItsBounds() {
        Actor enemy = WaveSpawner.create(221, 99, 0, 0);
        enemy.setX(200);
        enemy.setY(100);
        // Script 1 with the pair 200 and 280 must swing the centre to within 5 of each bound over
        // 1000 steps while y moves down from 100.
        enemy.setScriptId(1);
        enemy.setPair(200, 280);
        float minX = 1000, maxX = 0;
        for (int i = 0; i < 1000; i++) {
            enemy.runScript();
            enemy.applyVelocity();
            minX = Math.min(minX, enemy.body.getCenterX());
            maxX = Math.max(maxX, enemy.body.getCenterX());
        }
        assertTrue(minX >= 195 && minX < 205);
        assertTrue(maxX > 275 && maxX <= 285);
        assertTrue(enemy.body.y > 100);
    }
}
