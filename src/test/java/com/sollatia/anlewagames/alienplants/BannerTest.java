/*
 * Starts the game and waits for the banner on the main menu, then checks its height and position.
 * It then walks through Play, the level and the weapon. The banner must be hidden in the state
 * reached right after the weapon tap, and visible again once screenState 1000 is reached.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void theBannerShowsAboveMenusAndGameAndHidesWhileALevelLoads() {
        Game game = Game.start();
        try {
            View banner = game.main.adView;
            game.waitFor(() -> banner.getVisibility() == View.VISIBLE, "the banner on the main menu");
            // The banner's layout height must equal the renderer's top offset, and the banner must
            // sit at the very top.
            assertEquals(GameRenderer.topOffset, banner.getLayoutParams().height);
            assertEquals(0, banner.getTop());
            game.tap(GameRenderer.btnPlay);
            game.tap(GameRenderer.levelPreview);
            game.tap(GameRenderer.weaponPreviewU);
            // Runs pending main-thread work so that the next two checks see the weapon tap's
            // effect before the loop moves on.
            ShadowLooper.idleMainLooper();
            assertEquals(990, GameState.screenState);
            assertEquals(View.INVISIBLE, banner.getVisibility());
            game.waitFor(() -> GameState.screenState == 1000 && banner.getVisibility() == View.VISIBLE, "the banner in game");
        } finally {
            game.stop();
        }
    }
}
