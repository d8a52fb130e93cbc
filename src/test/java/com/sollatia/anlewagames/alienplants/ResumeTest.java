/*
 * Leaves a running level by destroying the activity, then checks that a fresh launch restores it.
 * enemies() builds one string per non-null active cell from its layer, body position and health,
 * so two snapshots compare with a single list equality. The menu key opens the pause dialog before
 * the snapshot, so nothing moves between taking it and the teardown.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.WaveSpawner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    // type, x, y and health of each enemy
    private static List<String> enemies() {
        List<String> list = new ArrayList<>();
        for (int i = WaveSpawner.count; WaveSpawner.actorCount > 0 && i <= WaveSpawner.selectedIndex; i++) {
            Actor a = WaveSpawner.activeCells[i];
            if (a != null)
                list.add(a.layer + " " + a.body.x + " " + a.body.y + " " + a.health);
        }
        return list;
    }

    @Test
    public void aLevelLeftByPausingTheAppIsResumedAsItWas() {
        Game game = Game.start();
        LevelTest.playLevel(game);
        game.waitFor(() -> WaveSpawner.actorCount >= 2, "enemies");
        game.key(KeyEvent.KEYCODE_MENU);
        // The score is set by hand so that a known value has to survive the save.
        GameRenderer.score = 4;
        List<String> enemies = enemies();
        float shipX = ProtoshipManager.ship.x, shipY = ProtoshipManager.ship.y;
        // Only the controller is torn down here. The finally block covers only the second game, so
        // the first is never stopped twice.
        game.controller.pause().stop().destroy();

        game = Game.start();
        try {
            game.tap(GameRenderer.btnPlay);
            // Level select opens on index 1. Index 0 is reached only by going back from it, and
            // its preview reopens the saved level, paused and with level 1 restored.
            assertEquals(1, GameRenderer.selectedLevel);
            game.tap(GameRenderer.btnPrevLevelT);
            assertEquals(0, GameRenderer.selectedLevel);
            game.tap(GameRenderer.levelPreview);
            game.waitFor(() -> GameState.screenState == 1000 && GameState.dialogState == 30, "the saved level");
            assertEquals(1, GameRenderer.level);
            assertEquals(4, GameRenderer.score);
            // Positions are compared within 0.01 to allow for rounding through the save.
            assertEquals(shipX, ProtoshipManager.ship.x, 0.01);
            assertEquals(shipY, ProtoshipManager.ship.y, 0.01);
            assertEquals(enemies, enemies());
            long time = GameRenderer.gameTime;
            game.tap(GameRenderer.btnResume);
            // After Resume, game time must move on, with ship state 1 and pageState at least 10.
            game.waitFor(() -> GameRenderer.gameTime > time + 500, "the level to go on");
            assertEquals(1, ProtoshipManager.state);
            assertTrue(GameState.pageState >= 10);
        } finally {
            game.stop();
        }
    }
}
