/*
 * Plays a level through the UI and checks its controls. playLevel is shared with other tests: it
 * taps Play, the level and the weapon, waits through loading for screenState 1000 with dialogState
 * 30, then taps Resume. firstEnemy scans the spawner's active cells from count to selectedIndex
 * for the first actor with state 1. One test steers the ship with the d-pad and waits for bullets
 * and a hit. The other pauses the level and checks that game time stands still.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.sollatia.anlewagames.alienplants.graphics.Actor;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.WaveSpawner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * Plays the selected level from the main menu: Play, the level, the weapon, the loading and
     * Resume in the pause dialog.
     */
    public static void playLevel(Game game) {
        game.tap(GameRenderer.btnPlay);
        assertEquals(40, GameState.screenState);
        game.tap(GameRenderer.levelPreview);
        assertEquals(50, GameState.screenState);
        game.tap(GameRenderer.weaponPreviewU);
        assertEquals(990, GameState.screenState);
        // The level opens paused, so Resume has to be tapped before anything moves.
        game.waitFor(() -> GameState.screenState == 1000 && GameState.dialogState == 30, "the pause dialog");
        game.tap(GameRenderer.btnResume);
        assertEquals(0, GameState.dialogState);
    }

    static Actor firstEnemy() {
        // An actorCount of 0 ends the scan at once, so an empty field gives null without reading
        // the array.
        for (int i = WaveSpawner.count; WaveSpawner.actorCount > 0 && i <= WaveSpawner.selectedIndex; i++) {
            if (WaveSpawner.activeCells[i] != null && WaveSpawner.activeCells[i].state == 1)
                return WaveSpawner.activeCells[i];
        }
        return null;
    }

    @Test
    public void aLevelIsPlayedWithTheDpadAndTheWeapon() {
        Game game = Game.start();
        try {
            playLevel(game);
            game.waitFor(() -> GameState.pageState >= 10, "the ship to land");
            float startX = ProtoshipManager.ship.x, startY = ProtoshipManager.ship.y;
            float centerX = (GameRenderer.dpadActive.x + GameRenderer.dpadActive.getRight()) / 2;
            float centerY = (GameRenderer.dpadActive.y + GameRenderer.dpadActive.getBottom()) / 2;
            game.touch(MotionEvent.ACTION_DOWN, centerX, centerY);
            // A 10-pixel drag must leave the ship exactly where it was while gameTime advances by
            // more than 200, so small drags are ignored.
            game.touch(MotionEvent.ACTION_MOVE, centerX - 10, centerY - 10);
            long time = GameRenderer.gameTime;
            game.waitFor(() -> GameRenderer.gameTime > time + 200, "ten frames");
            assertEquals(startX, ProtoshipManager.ship.x, 0);
            assertEquals(startY, ProtoshipManager.ship.y, 0);
            // A 60-pixel drag to the left must move the ship more than 20 to the left.
            game.touch(MotionEvent.ACTION_MOVE, centerX - 60, centerY);
            game.waitFor(() -> ProtoshipManager.ship.x < startX - 20, "the ship to move left");
            // Releasing the pad is followed by a wait for the weapon's bullets to appear.
            game.touch(MotionEvent.ACTION_UP, centerX - 60, centerY);
            game.waitFor(() -> ProtoshipWeapon.bulletCount > 0, "the weapon to fire");
            game.waitFor(() -> firstEnemy() != null, "an enemy");
            Actor enemy = firstEnemy();
            int health = enemy.health;
            // The enemy keeps moving, so the ship is put under the enemy's center on every poll.
            // The wait ends once the enemy's health drops.
            game.waitFor(() -> {
                ProtoshipManager.ship.setX(enemy.body.getCenterX());
                return enemy.health < health;
            }, "a hit");
        } finally {
            game.stop();
        }
    }

    @Test
    public void thePauseButtonOpensThePauseDialogAndStopsTheWorld() throws Exception {
        Game game = Game.start();
        try {
            playLevel(game);
            game.waitFor(() -> GameState.pageState >= 10, "the ship to land");
            game.tap(GameRenderer.btnPauseIcon);
            assertEquals(30, GameState.dialogState);
            // Game time is sampled, then 300 ms of real time pass without idling the looper. An
            // unchanged time and a stopped loop show that the world is frozen.
            long time = GameRenderer.gameTime;
            Thread.sleep(300);
            assertEquals(time, GameRenderer.gameTime);
            assertTrue(!game.main.isLoopRunning());
        } finally {
            game.stop();
        }
    }
}
