/*
 * Exercises the menus on a started game through taps and keys. It covers the sound toggle,
 * credits, help, the quit question, the armory, level and weapon select, the pause dialog and the
 * page button. A Robolectric create listener captures the MediaPlayer the app makes, so the sound
 * test can check whether music plays. Each test starts at the main menu and stops the game
 * afterwards. Tests that restart midway check what is kept across launches.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private Game game;
    private MediaPlayer music;

    @Before
    public void start() {
        // The listener is set before Game.start so that a player created while the game starts is
        // captured. The field keeps the last player made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        game = Game.start();
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void theSoundButtonSwitchesSoundItsIconAndTheMusic() {
        assertTrue(GameRenderer.soundOn);
        game.waitFor(() -> music.isPlaying(), "the music");
        // Turning sound off must swap the icon's bitmap and stop the music.
        game.tap(GameRenderer.btnSound);
        assertFalse(GameRenderer.soundOn);
        assertSame(Assets.btnSoundOff, GameRenderer.btnSound.bitmap);
        assertFalse(music.isPlaying());
        // Play moves to level select, so the second toggle is made on that screen.
        game.tap(GameRenderer.btnPlay);
        game.tap(GameRenderer.btnSound);
        assertTrue(GameRenderer.soundOn);
        assertSame(Assets.btnSoundOn, GameRenderer.btnSound.bitmap);
        assertTrue(music.isPlaying());
    }

    @Test
    public void creditsOpenAndCloseByTouchOrBack() {
        game.tap(GameRenderer.btnCredits);
        assertEquals(10, GameState.dialogState);
        // A tap on the credits dialog closes it even at the Play button's spot, and Play is not
        // triggered: the screen stays at 10.
        game.tap(GameRenderer.btnPlay);
        assertEquals(0, GameState.dialogState);
        assertEquals(10, GameState.screenState);
        game.tap(GameRenderer.btnCredits);
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, GameState.dialogState);
    }

    @Test
    public void helpReturnsByBackButtonOrKey() {
        game.tap(GameRenderer.btnHelp);
        assertEquals(20, GameState.screenState);
        game.tap(GameRenderer.btnBack);
        assertEquals(10, GameState.screenState);
        assertTrue(game.main.isLoopRunning());
        game.tap(GameRenderer.btnHelp);
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(10, GameState.screenState);
        assertTrue(game.main.isLoopRunning());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backOnTheMainMenuAsksToQuit() {
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(20, GameState.dialogState);
        // the question ends above the buttons: between Yes and No lies only the panel
        game.waitFor(() -> StartTest.pixelAt(ShadowGameSurface.frame(), GameRenderer.btnYes) == Color.rgb(50, 90, 140), "the Yes button");
        Bitmap frame = ShadowGameSurface.frame();
        // The panel color is sampled 10 pixels below Yes in the screen's middle column. Every
        // pixel in the gap between Yes and No, across the button's height, must match it.
        int panel = frame.getPixel(ShadowGameSurface.WIDTH / 2, (int) GameRenderer.btnYes.getBottom() + 10);
        for (int x = (int) GameRenderer.btnYes.getRight() + 1; x < GameRenderer.btnNo.x; x++)
            for (int y = (int) GameRenderer.btnYes.y; y < GameRenderer.btnYes.getBottom(); y++)
                assertEquals(panel, frame.getPixel(x, y));
        // No closes the dialog without finishing the activity, while Back followed by Yes does
        // finish it.
        game.tap(GameRenderer.btnNo);
        assertEquals(0, GameState.dialogState);
        assertFalse(game.main.isFinishing());
        game.key(KeyEvent.KEYCODE_BACK);
        game.tap(GameRenderer.btnYes);
        assertTrue(game.main.isFinishing());
    }

    @Test
    public void theArmoryUnlocksAWeaponForGoodOnlyWithEnoughElements() {
        game.tap(GameRenderer.btnArmory);
        assertEquals(30, GameState.screenState);
        assertFalse(GameRenderer.btnPrevLevelV.visible);
        game.tap(GameRenderer.btnNextLevelV);
        assertEquals(1, GameRenderer.pendingWeapon);
        // The requirement for weapon 1 is read first. The first Unlock tap uses the stock a fresh
        // start has and must not unlock the weapon.
        int[] requirement = GameRenderer.getWeaponRequirements(1);
        game.tap(GameRenderer.btnUnlock);
        assertFalse(GameRenderer.isWeaponUnlocked(1));
        // One R more than required: for example, a requirement of 5 gives a stock of 6 and leaves
        // 1 after paying, as asserted below.
        GameRenderer.collectedR = requirement[0] + 1;
        GameRenderer.collectedG = requirement[1];
        GameRenderer.collectedB = requirement[2];
        game.tap(GameRenderer.btnUnlock);
        assertTrue(GameRenderer.isWeaponUnlocked(1));
        assertEquals(1, GameRenderer.collectedR);
        // The restart shows that the unlock and the reduced stock were saved, and that weapon 2
        // stayed locked.
        game.stop();
        game = Game.start();
        assertTrue(GameRenderer.isWeaponUnlocked(1));
        assertEquals(1, GameRenderer.collectedR);
        assertFalse(GameRenderer.isWeaponUnlocked(2));
    }

    @Test
    public void levelSelectStartsOnlyUnlockedLevels() {
        game.tap(GameRenderer.btnPlay);
        // Level 1 is selected first, so Previous is hidden. Level 2 is still locked, so tapping
        // its preview keeps the screen at 40.
        assertFalse(GameRenderer.btnPrevLevelT.visible);
        game.tap(GameRenderer.btnNextLevelT);
        assertEquals(2, GameRenderer.selectedLevel);
        game.tap(GameRenderer.levelPreview);
        assertEquals(40, GameState.screenState);
        game.tap(GameRenderer.btnPrevLevelT);
        game.tap(GameRenderer.levelPreview);
        assertEquals(50, GameState.screenState);
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(40, GameState.screenState);
    }

    @Test
    public void weaponSelectSwitchesAutoExtraShotsAndStartsWithAnUnlockedWeapon() {
        game.tap(GameRenderer.btnPlay);
        game.tap(GameRenderer.levelPreview);
        boolean auto = ProtoshipWeapon.autoExtraShots;
        // The toggle flips whatever value is stored, so the check compares against the value read
        // just before.
        game.tap(GameRenderer.btnAutoExtraShots);
        assertEquals(!auto, ProtoshipWeapon.autoExtraShots);
        // The next weapon is locked on a fresh start, so its preview keeps the screen at 50. Going
        // back to the first weapon starts the level.
        game.tap(GameRenderer.btnNextLevelU);
        game.tap(GameRenderer.weaponPreviewU);
        assertEquals(50, GameState.screenState);
        game.tap(GameRenderer.btnPrevLevelU);
        game.tap(GameRenderer.weaponPreviewU);
        assertEquals(990, GameState.screenState);
        assertTrue(GameRenderer.isPlaying);
        game.waitFor(() -> GameState.screenState == 1000, "the level");
    }

    @Test
    public void focusLossMenuAndBackOpenThePauseDialogWhichResumesShowsTheFrameRateAndLeaves() {
        LevelTest.playLevel(game);
        // Losing window focus mid-level opens the pause dialog, just as the menu and back keys do
        // below.
        game.main.onWindowFocusChanged(false);
        assertEquals(30, GameState.dialogState);
        game.main.onWindowFocusChanged(true);
        game.tap(GameRenderer.btnResume);
        game.key(KeyEvent.KEYCODE_MENU);
        assertEquals(30, GameState.dialogState);
        // Info in the pause dialog sets the message flag, and Resume still closes the dialog and
        // restarts the loop.
        game.tap(GameRenderer.btnInfo);
        assertTrue(GameRenderer.showMessage);
        game.tap(GameRenderer.btnResume);
        assertEquals(0, GameState.dialogState);
        assertTrue(game.main.isLoopRunning());
        game.key(KeyEvent.KEYCODE_BACK);
        assertEquals(30, GameState.dialogState);
        // Menu in the pause dialog passes through screen 990 before the main menu comes back.
        game.tap(GameRenderer.btnMenu);
        assertEquals(990, GameState.screenState);
        game.waitFor(() -> GameState.screenState == 10 && game.main.isLoopRunning(), "the main menu");
    }

    @Test
    public void theFacebookButtonOpensItsPage() {
        // The page button must start a VIEW intent whose data is the page constant in GameView.
        game.tap(GameRenderer.btnFacebook);
        Intent intent = shadowOf(game.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(GameView.FACEBOOK_PAGE, intent.getDataString());
    }
}
