/*
 * Covers three ways a level ends: too many passed plants, a destroyed ship and a cleared level.
 * Before each test, the game starts, plays level one through LevelTest.playLevel and waits for
 * pageState 100. Every write to the static game state is made while synchronized on the view's
 * SurfaceHolder. Waits and reads happen outside that block, so the loop can act on each change.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.WaveSpawner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a level ends; the level is sped up by acting on the game's state under the loop's lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelFlowTest {

    private Game game;

    @Before
    public void playLevelOne() {
        game = Game.start();
        LevelTest.playLevel(game);
        game.waitFor(() -> GameState.pageState == 100, "the waves");
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void twentyFivePassedPlantsFailTheLevelAndMenuReturnsToTheMainMenu() {
        synchronized (game.view.getHolder()) {
            // Jumping the counter straight to 25 saves letting plants pass one by one.
            WaveSpawner.passedCount = 25;
        }
        game.waitFor(() -> GameState.pageState == 210, "the too-many-passed screen");
        game.waitFor(() -> GameState.dialogState == 40, "Level Failed!");
        game.tap(GameRenderer.btnMenu);
        game.waitFor(() -> GameState.screenState == 10 && game.main.isLoopRunning(), "the main menu");
    }

    @Test
    public void aDestroyedShipFailsTheLevel() {
        synchronized (game.view.getHolder()) {
            // Deals damage equal to the ship's full power. The later check that fewer than 25
            // plants passed shows that this failure came from the ship, not from the pass limit.
            ProtoshipManager.damage(ProtoshipManager.power);
        }
        game.waitFor(() -> GameState.dialogState == 40, "Level Failed!");
        assertTrue(WaveSpawner.passedCount < 25);
    }

    @Test
    public void aClearedLevelIsKeptWithItsHighscoreStarsAndElements() {
        synchronized (game.view.getHolder()) {
            // Three nextWave calls are followed by a wait for the boss, which the loop spawns
            // after the lock is released.
            WaveSpawner.nextWave();
            WaveSpawner.nextWave();
            WaveSpawner.nextWave();
        }
        game.waitFor(() -> WaveSpawner.getBoss() != null, "the boss");
        synchronized (game.view.getHolder()) {
            // Takes all the health of each actor with state 1 in the range from count to
            // selectedIndex. When actorCount is 0, the loop does not run at all.
            for (int i = WaveSpawner.count; WaveSpawner.actorCount > 0 && i <= WaveSpawner.selectedIndex; i++) {
                Actor actor = WaveSpawner.activeCells[i];
                if (actor != null && actor.state == 1)
                    actor.decreaseHealth(actor.health);
            }
            // A known score of 7 and 3 R elements make the highscore and the kept stock checkable
            // after a restart.
            GameRenderer.score = 7;
            GameRenderer.sessionElementR = 3;
        }
        game.waitFor(() -> GameState.pageState == 301, "the ship to fly out");
        game.waitFor(() -> GameState.dialogState == 50, "Level Cleared!");
        assertTrue(GameRenderer.isNewHighscore);
        // Values are read only once the dialog is up, because the loop may still add to them until
        // then. They are compared again after the restart.
        int passed = WaveSpawner.passedCount, score = GameRenderer.score, stock = GameRenderer.collectedR;
        assertTrue(score >= 7 && stock >= 3);
        game.tap(GameRenderer.btnRate);
        Intent intent = shadowOf(game.main).getNextStartedActivity();
        assertEquals("market://details?id=com.sollatia.anlewagames.alienplants", intent.getDataString());
        // The restart checks what was saved: level 2 unlocked, the score as highscores[1], the
        // passed count as stars[1], and the R stock unchanged.
        game.stop();
        game = Game.start();
        assertEquals(2, GameRenderer.unlockedLevels);
        assertEquals(score, GameRenderer.highscores[1]);
        assertEquals(passed, GameRenderer.stars[1]);
        assertEquals(stock, GameRenderer.collectedR);
        game.tap(GameRenderer.btnPlay);
        // Level 2 is now unlocked, so tapping its preview moves to screenState 50 instead of
        // staying at 40.
        game.tap(GameRenderer.btnNextLevelT);
        game.tap(GameRenderer.levelPreview);
        assertEquals(50, GameState.screenState);
    }
}
