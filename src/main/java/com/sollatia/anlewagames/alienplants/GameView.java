/*
 * Hosts the game on a SurfaceView: the first surface size starts the game through Main, and after
 * that the view draws frames, steps the world, runs a level's phases and routes touches and keys.
 * Almost all state is static and shared through GameState and GameRenderer. screenState picks the
 * screen (1000 while a level is on, 990 while loading, lower values for the menus), dialogState
 * picks the open dialog, and pageState picks the phase inside a level. The touch and key handlers
 * lock the SurfaceHolder, the same lock drawScene holds while it draws, so their state changes and
 * those frames do not interleave. Loading a level runs in order: startLevel shows the loading
 * screen, loadSavedGame builds or restores the level, and enterPauseMenu shows it paused;
 * leaveLevel frees the level and resumeGame ends on the main menu.
 */
package com.sollatia.anlewagames.alienplants;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sollatia.anlewagames.alienplants.graphics.StaticSprite;
import com.sollatia.anlewagames.alienplants.levels.Assets;
import com.sollatia.anlewagames.alienplants.levels.BackgroundScroller;
import com.sollatia.anlewagames.alienplants.levels.BonusPool;
import com.sollatia.anlewagames.alienplants.levels.EnemyBulletPool;
import com.sollatia.anlewagames.alienplants.levels.ExplosionPool;
import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipManager;
import com.sollatia.anlewagames.alienplants.levels.ProtoshipWeapon;
import com.sollatia.anlewagames.alienplants.levels.ResumeStorage;
import com.sollatia.anlewagames.alienplants.levels.SoundManager;
import com.sollatia.anlewagames.alienplants.levels.WaveSpawner;

/**
 * The game's drawing surface: it starts the game once its size is known, draws, takes the
 * touches and keys, and runs the level set-up and the level flow for the game loop.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    // The page the main menu's Facebook button opens
    static final String FACEBOOK_PAGE = "https://www.facebook.com/examplestudio";

    // Plants that may pass before the level fails
    private static final int MAX_PASSED = 25;
    // Time of each half of the level title's fade, and of the "too many passed" screen
    private static final int TITLE_FADE_TIME = 1000;
    /**
     * Compared with a difference of GameRenderer.gameTime values, in the same units as
     * TITLE_FADE_TIME.
     */
    private static final int TOO_MANY_PASSED_TIME = 2500;

    // Main activity of the game
    private final Main main;

    // Set when a touch changed the state in this frame; the loop resets it every frame
    public boolean touchHandled;

    // The threads are started once, on the first surface size
    private boolean started;

    // The picture behind the first loading screen
    private Bitmap overlay;

    // Game time at which the current phase of the level began
    private static long phaseStartTime;

    /**
     * Registers itself for the surface callbacks, so surfaceChanged is what starts the game;
     * setFocusable lets the view take focus.
     */
    public GameView(Main main) {
        super(main);
        this.main = main;
        getHolder().addCallback(this);
        setFocusable(true);
    }

    /**
     * Nothing is done here, because the renderer needs the surface size that only surfaceChanged
     * brings.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Every size change updates the renderer's screen size, even after the start, so later
        // frames scale to the new surface.
        GameRenderer.setScreenSize(width, height);
        // started guards the one-time start, so a later surfaceChanged only resizes.
        if (!started) {
            started = true;
            // startTime is set before main.startGame, so whatever the game starts measures its
            // time from here.
            GameRenderer.startTime = System.currentTimeMillis();
            main.startGame();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Draws the first loading screen, before any sprite of the game exists.
     */
    public void drawOverlay() {
        // lockCanvas returns null when the surface is not ready; this screen is then skipped, not
        // retried.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null)
            return;
        // Decoded on first use and kept, so repeated calls reuse the bitmap until releaseBitmaps.
        if (overlay == null)
            overlay = BitmapFactory.decodeResource(getResources(), R.drawable.loading_background);
        // A null source rect takes the whole bitmap, which is stretched to the screen size set in
        // surfaceChanged.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, GameRenderer.screenWidth, GameRenderer.screenHeight), null);
        // GameRenderer draws into its static canvas field, so the field must point to this canvas
        // before drawLoadingText.
        GameRenderer.canvas = canvas;
        GameRenderer.drawLoadingText();
        getHolder().unlockCanvasAndPost(canvas);
    }

    /**
     * Frees the picture of the first loading screen.
     */
    public void releaseBitmaps() {
        // A second call finds overlay null and does nothing; a later drawOverlay decodes the
        // picture again.
        if (overlay != null)
            overlay.recycle();
        overlay = null;
    }

    /**
     * Draws the current state on the whole surface, from either thread.
     */
    public void drawScene() {
        SurfaceHolder holder = getHolder();
        // This is the lock the touch and key handlers take, so a frame is never drawn in the
        // middle of their state changes.
        synchronized (holder) {
            GameRenderer.needsBackgroundRedraw = true;
            Canvas canvas = holder.lockCanvas();
            // Returning inside the synchronized block releases the lock; no canvas was locked, so
            // nothing needs posting.
            if (canvas == null)
                return;
            renderFrame(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Draws background, world and GameRenderer's screens into the canvas.
     */
    static void renderFrame(Canvas canvas) {
        // Nothing is drawn while screenState is below 10, the lowest menu value.
        if (canvas == null || GameState.screenState < 10)
            return;
        GameRenderer.canvas = canvas;
        // 990 is the loading screen set by startLevel and leaveLevel, which has no scrolling
        // background.
        if (GameState.screenState != 990)
            BackgroundScroller.draw();
        // The world is drawn only while a level is on, in this order so later layers cover earlier
        // ones: enemies, bonuses, ship bullets, enemy bullet overlays, the ship, then explosions.
        if (GameState.screenState == 1000) {
            WaveSpawner.draw();
            BonusPool.drawBonuses();
            ProtoshipWeapon.releaseBullets();
            EnemyBulletPool.drawBulletOverlays();
            ProtoshipManager.render();
            ExplosionPool.drawAll();
        }
        // GameRenderer draws last, so its screens, bars and dialogs sit above the world.
        GameRenderer.draw();
    }

    /**
     * Moves the world one frame: on the menus only the background.
     */
    static void updateGame() {
        // On the menus only the background moves, so it keeps scrolling behind them.
        if (GameState.screenState == 1000) {
            // dpadState 20 means a held d-pad (touchGame sets it on a press), so the drag keeps
            // steering the ship every frame.
            if (GameRenderer.dpadState == 20)
                GameRenderer.updateDpad();
            ProtoshipManager.update();
            // The phase must lie between 10 and 100: the start value 1 set by loadSavedGame and
            // the ending phases 200, 210 and 301 fall outside that range, so the ship does not
            // fire then.
            if (ProtoshipManager.state == 1 && GameState.pageState >= 10 && GameState.pageState <= 100) {
                // auto fire, and the extra shots while their button is held or auto extra shots is on
                ProtoshipWeapon.fireAutoShot();
                if (GameRenderer.extraShotState == 20 || ProtoshipWeapon.autoExtraShots)
                    ProtoshipWeapon.fireExtraShot();
            }
            // Ship bullets move before the waves and the weapon's own update, and enemy bullets
            // move before their hits are checked.
            ProtoshipWeapon.updateBullets();
            ProtoshipWeapon.renderBullets();
            WaveSpawner.update();
            ProtoshipWeapon.updateWeapon();
            ProtoshipManager.handleCollisions();
            EnemyBulletPool.updateBullets();
            EnemyBulletPool.drawBullets();
            EnemyBulletPool.checkBulletHits();
            BonusPool.update();
            BonusPool.collectBonuses();
            ExplosionPool.updateAll();
        }
        BackgroundScroller.update();
    }

    /**
     * Releases a held d-pad and stops the ship.
     */
    static void resetSession() {
        // 10 is the idle value from which touchGame accepts a new d-pad press; zeroing both speeds
        // keeps the ship from drifting on.
        GameRenderer.dpadState = 10;
        GameRenderer.resetDragPosition();
        ProtoshipManager.setSpeedX(0);
        ProtoshipManager.setSpeedY(0);
    }

    /**
     * Releases a held extra-shots button.
     */
    static void adjustSpeed() {
        // 10 is the released state, the only one from which touchGame presses the button again.
        GameRenderer.setExtraShotState(10);
    }

    /**
     * Sets up the chosen level, or puts back the saved one for level 0; the first step of the
     * level's loading.
     */
    public void loadSavedGame() {
        SharedPreferences prefs = ResumeStorage.getPrefs();
        // Level 0 on the level menu stands for resuming: the saved level number replaces it, or 1
        // when none is stored.
        boolean resume = GameRenderer.selectedLevel == 0;
        if (resume)
            GameRenderer.selectedLevel = prefs.getInt("ResumeLevel", 1);
        GameRenderer.level = GameRenderer.selectedLevel;
        // Menu bitmaps are freed before the game's bitmaps are loaded.
        GameRenderer.recycleMenuBitmaps();
        GameRenderer.loadGameBitmaps();
        loadLevelBitmaps();
        SoundManager.loadLevelSounds();
        SoundManager.loadBigLeafSound();
        SoundManager.resetTimers();
        SoundManager.randomizeVariants();
        // Every pool and manager is reset, on resume as well, so the restore calls below fill
        // fresh structures.
        ProtoshipWeapon.init();
        EnemyBulletPool.initPools();
        ExplosionPool.allocate();
        BonusPool.init();
        BackgroundScroller.loadTheme(BackgroundScroller.getTileLayer(GameRenderer.level));
        ProtoshipManager.computeThresholds();
        ProtoshipManager.initialize();
        WaveSpawner.reset();
        // On resume the saved state of each part is read back over the fresh set-up, and the
        // method returns before the new-level defaults below could overwrite it.
        if (resume) {
            GameRenderer.loadResumeState(prefs);
            BackgroundScroller.restoreState(prefs);
            ExplosionPool.restoreState(prefs);
            ProtoshipManager.loadState(prefs);
            WaveSpawner.restoreEnemies(prefs);
            ProtoshipWeapon.restoreState(prefs);
            EnemyBulletPool.restoreState(prefs);
            BonusPool.restoreState(prefs);
            GameRenderer.loadResumeEnemyBoss(prefs);
            ProtoshipWeapon.autoExtraShots = prefs.getBoolean("ResumeIsAutoExtraShot", false);
            // The running score is read from the key of level 0, the resume entry, not from the
            // level's own high score.
            GameRenderer.setScore(prefs.getInt("LevelHighScore0", 0));
            return;
        }
        // A new level starts with no score, the first sub-level and no elements gathered in this
        // session.
        GameRenderer.resetScore();
        GameRenderer.subLevel = 1;
        GameRenderer.sessionElementR = GameRenderer.sessionElementG = GameRenderer.sessionElementB = 0;
        GameRenderer.isNewHighscore = false;
        // 0 keeps both controls inactive, since touchGame presses the d-pad only from 10 upward
        // and extra shots only from 10.
        GameRenderer.dpadState = 0;
        GameRenderer.setExtraShotState(0);
        GameRenderer.loadTextAlpha = 0;
        // updateLevelFlow has no case for 1, so no phase runs until pageState is set to 10.
        GameState.pageState = 1;
        ProtoshipManager.launch();
        GameRenderer.resetPowerBar();
        GameRenderer.resetExtraShotBar();
        GameRenderer.resetEnemyHealthBar();
        GameRenderer.resetScoreDisplay();
        GameRenderer.resetPassedCountDisplay();
    }

    // The sprites of a level that no other loader loads: enemy bullets, explosions, power-ups
    private static void loadLevelBitmaps() {
        Assets.enemyLightBeam = Assets.loadBitmap(R.drawable.bullet_enemy_light_beam);
        Assets.enemyLightBeamFire = Assets.loadBitmap(R.drawable.bullet_enemy_light_beam_fire);
        Assets.enemyLeafBeam = Assets.loadBitmap(R.drawable.bullet_enemy_leaf_beam);
        Assets.enemyLeafBeamFire = Assets.loadBitmap(R.drawable.bullet_enemy_leaf_beam_fire);
        Assets.enemyBigLeafBeam = Assets.loadBitmap(R.drawable.bullet_enemy_big_leaf_beam);
        Assets.enemyBigLeafBeamFire = Assets.loadBitmap(R.drawable.bullet_enemy_big_leaf_beam_fire);
        Assets.bonusScorePoint = Assets.loadBitmap(R.drawable.bonus_score_point);
        Assets.bonusProtoshipPower = Assets.loadBitmap(R.drawable.bonus_protoship_power);
        // The explosion sets differ in frame count: three for ball and glow, four for leaf, seven
        // for arrow, element, thick and shield.
        Assets.ballFrame0 = Assets.loadBitmap(R.drawable.explosion_ball_0);
        Assets.ballFrame1 = Assets.loadBitmap(R.drawable.explosion_ball_1);
        Assets.ballFrame2 = Assets.loadBitmap(R.drawable.explosion_ball_2);
        Assets.glowFrame0 = Assets.loadBitmap(R.drawable.explosion_glow_0);
        Assets.glowFrame1 = Assets.loadBitmap(R.drawable.explosion_glow_1);
        Assets.glowFrame2 = Assets.loadBitmap(R.drawable.explosion_glow_2);
        Assets.leafFrame0 = Assets.loadBitmap(R.drawable.explosion_leaf_0);
        Assets.leafFrame1 = Assets.loadBitmap(R.drawable.explosion_leaf_1);
        Assets.leafFrame2 = Assets.loadBitmap(R.drawable.explosion_leaf_2);
        Assets.leafFrame3 = Assets.loadBitmap(R.drawable.explosion_leaf_3);
        Assets.arrowFrame0 = Assets.loadBitmap(R.drawable.explosion_arrow_0);
        Assets.arrowFrame1 = Assets.loadBitmap(R.drawable.explosion_arrow_1);
        Assets.arrowFrame2 = Assets.loadBitmap(R.drawable.explosion_arrow_2);
        Assets.arrowFrame3 = Assets.loadBitmap(R.drawable.explosion_arrow_3);
        Assets.arrowFrame4 = Assets.loadBitmap(R.drawable.explosion_arrow_4);
        Assets.arrowFrame5 = Assets.loadBitmap(R.drawable.explosion_arrow_5);
        Assets.arrowFrame6 = Assets.loadBitmap(R.drawable.explosion_arrow_6);
        Assets.elementFrame0 = Assets.loadBitmap(R.drawable.explosion_element_0);
        Assets.elementFrame1 = Assets.loadBitmap(R.drawable.explosion_element_1);
        Assets.elementFrame2 = Assets.loadBitmap(R.drawable.explosion_element_2);
        Assets.elementFrame3 = Assets.loadBitmap(R.drawable.explosion_element_3);
        Assets.elementFrame4 = Assets.loadBitmap(R.drawable.explosion_element_4);
        Assets.elementFrame5 = Assets.loadBitmap(R.drawable.explosion_element_5);
        Assets.elementFrame6 = Assets.loadBitmap(R.drawable.explosion_element_6);
        Assets.thickFrame0 = Assets.loadBitmap(R.drawable.explosion_thick_0);
        Assets.thickFrame1 = Assets.loadBitmap(R.drawable.explosion_thick_1);
        Assets.thickFrame2 = Assets.loadBitmap(R.drawable.explosion_thick_2);
        Assets.thickFrame3 = Assets.loadBitmap(R.drawable.explosion_thick_3);
        Assets.thickFrame4 = Assets.loadBitmap(R.drawable.explosion_thick_4);
        Assets.thickFrame5 = Assets.loadBitmap(R.drawable.explosion_thick_5);
        Assets.thickFrame6 = Assets.loadBitmap(R.drawable.explosion_thick_6);
        Assets.shieldFrame0 = Assets.loadBitmap(R.drawable.explosion_shield_0);
        Assets.shieldFrame1 = Assets.loadBitmap(R.drawable.explosion_shield_1);
        Assets.shieldFrame2 = Assets.loadBitmap(R.drawable.explosion_shield_2);
        Assets.shieldFrame3 = Assets.loadBitmap(R.drawable.explosion_shield_3);
        Assets.shieldFrame4 = Assets.loadBitmap(R.drawable.explosion_shield_4);
        Assets.shieldFrame5 = Assets.loadBitmap(R.drawable.explosion_shield_5);
        Assets.shieldFrame6 = Assets.loadBitmap(R.drawable.explosion_shield_6);
    }

    /**
     * Stores the selected level when it changed; runs up to 50 times a second on the menus.
     */
    public void autoSave() {
        int level = GameRenderer.selectedLevel;
        // Level 0 (resume) is never stored, and the read before each write means an unchanged
        // level costs no commit on these frequent calls.
        if (level > 0 && ResumeStorage.getPrefs().getInt("GameCurrentLevel", 1) != level) {
            ResumeStorage.beginEdit().putInt("GameCurrentLevel", level);
            ResumeStorage.commitEdit();
        }
    }

    /**
     * Ends the level's loading: the game is on screen under the pause dialog.
     */
    public void enterPauseMenu() {
        // isGameOver is true during a live session; endLevel and leaveLevel set it back to false.
        GameState.screenState = 1000;
        GameRenderer.isGameOver = true;
        GameRenderer.showHints = true;
        GameRenderer.moveMenuButtonToMenu();
        // Dialog 30 is the pause dialog, so the level starts paused and play begins through
        // closeDialog on a Resume touch.
        openDialog(30);
        main.postShowBanner();
        drawScene();
    }

    /**
     * Ends the menus' rebuild after a level: the main menu is on screen.
     */
    public void resumeGame() {
        GameState.screenState = 10;
        GameState.dialogState = 0;
        GameState.pageState = 100;
        if (!GameRenderer.isPaused) {
            main.resumeGame();
            SoundManager.startMusic();
        }
        main.postShowBanner();
    }

    /**
     * Called once the first loading has ended: the menus show the banner.
     */
    public void pauseGame() {
        main.postShowBanner();
    }

    /**
     * The level's phases: the title of each wave, play, and the end of the level.
     */
    public void updateLevelFlow() {
        // While any dialog is open the phases do not advance.
        if (GameState.dialogState != 0)
            return;
        long time = GameRenderer.gameTime - phaseStartTime;
        int mode = GameState.pageState;
        // Ship state 2 during play or the titles switches to phase 200, which waits for the
        // explosions to end; this check comes before the switch, so it wins over a clear or the
        // pass limit.
        if (mode >= 10 && mode <= 100 && ProtoshipManager.state == 2) {
            GameState.pageState = 200;
            return;
        }
        switch (mode) {
            case 10:
                startPhase(11);
                GameRenderer.loadTextAlpha = 0;
                break;
            case 11:
                // Fades in: with TITLE_FADE_TIME 1000, at time 500 alpha is 500 * 255 / 1000 =
                // 127, and it is clamped at 255.
                GameRenderer.loadTextAlpha = (int) Math.min(255, time * 255 / TITLE_FADE_TIME);
                if (time >= TITLE_FADE_TIME)
                    startPhase(12);
                break;
            case 12:
                // Fades out: at time 250 alpha is 255 - 63 = 192, and it is clamped at 0 once the
                // time passes 1000.
                GameRenderer.loadTextAlpha = (int) Math.max(0, 255 - time * 255 / TITLE_FADE_TIME);
                if (time >= TITLE_FADE_TIME)
                    startPhase(100);
                break;
            case 100:
                // The pass limit is checked first, so a level where 25 plants have passed fails
                // even if its last wave is cleared too.
                if (WaveSpawner.passedCount >= MAX_PASSED) {
                    startPhase(210);
                    // Held controls are released so that no press outlives the play phase.
                    releaseControls();
                    SoundManager.pauseMusic();
                    main.suspendGame();
                    drawScene();
                } else if (WaveSpawner.isLevelCleared()) {
                    startPhase(301);
                    releaseControls();
                    // 0 disables both controls for the exit, while releaseControls leaves them at
                    // 10, ready for a press.
                    GameRenderer.dpadState = 0;
                    GameRenderer.setExtraShotState(0);
                    ProtoshipManager.setSpeedX(0);
                    // A negative speed moves the ship up, scaled to the screen height; phase 301
                    // ends once the ship is fully above the top.
                    ProtoshipManager.setSpeedY((int) (-10 * GameRenderer.scaleY));
                } else if (WaveSpawner.isWaveCleared()) {
                    // The next wave gets its own title and starts again at the fade-in phase.
                    WaveSpawner.nextWave();
                    startPhase(11);
                }
                break;
            case 200:
                // The failed dialog waits until ExplosionPool.find(0) returns null.
                if (ExplosionPool.find(0) == null)
                    endLevel(40);
                break;
            case 210:
                if (time >= TOO_MANY_PASSED_TIME)
                    endLevel(40);
                break;
            case 301:
                // The bottom edge y + height is above 0 only once the whole ship has left the
                // screen.
                if (ProtoshipManager.ship.y + ProtoshipManager.ship.height < 0)
                    endLevel(50);
                break;
        }
    }

    /**
     * Phases time themselves from phaseStartTime, so a timed phase must begin through here; the
     * direct write of phase 200 leaves the old start time, which that phase never reads.
     */
    private static void startPhase(int mode) {
        GameState.pageState = mode;
        phaseStartTime = GameRenderer.gameTime;
    }

    private static void releaseControls() {
        // Only held controls (20) are released; the disabled value 0 is kept.
        if (GameRenderer.dpadState == 20)
            resetSession();
        if (GameRenderer.extraShotState == 20)
            adjustSpeed();
    }

    // Shows the failed (40) or cleared (50) dialog and keeps what the level earned
    private void endLevel(int dialog) {
        int level = GameRenderer.level;
        GameState.pageState = 0;
        GameRenderer.isGameOver = false;
        // Elements gathered in this session join the stock whatever the outcome, and are stored
        // with the other results in one commit.
        GameRenderer.collectedR += GameRenderer.sessionElementR;
        GameRenderer.collectedG += GameRenderer.sessionElementG;
        GameRenderer.collectedB += GameRenderer.sessionElementB;
        SharedPreferences.Editor editor = putElementStock(ResumeStorage.beginEdit());
        if (dialog == 50) {
            // The test is strictly greater, so an equal score is not a new high score.
            GameRenderer.isNewHighscore = GameRenderer.score > GameRenderer.highscores[level];
            if (GameRenderer.isNewHighscore) {
                GameRenderer.highscores[level] = GameRenderer.score;
                editor.putInt("LevelHighScore" + level, GameRenderer.score);
            }
            // stars keeps the fewest plants passed per level, and a lower count replaces it:
            // stored 5, passed 3, so 3 is stored.
            if (WaveSpawner.passedCount < GameRenderer.stars[level]) {
                GameRenderer.stars[level] = WaveSpawner.passedCount;
                editor.putInt("LevelEnemyMissCount" + level, WaveSpawner.passedCount);
            }
            // Only clearing the newest unlocked level unlocks the next, up to 12; replaying an
            // older level unlocks nothing.
            if (level == GameRenderer.unlockedLevels && level < 12) {
                GameRenderer.unlockedLevels = level + 1;
                editor.putInt("LastUnlockedLevel", level + 1);
            }
            if (GameRenderer.isNewHighscore)
                GameRenderer.moveMenuButtonToYes();
            else
                GameRenderer.moveMenuButtonToResume();
            SoundManager.playLevelCleared();
        } else {
            GameRenderer.moveMenuButtonToResume();
            SoundManager.playLevelFailed();
        }
        // One commit holds the stock, high score, passed count and unlock, before clearResume
        // runs.
        ResumeStorage.commitEdit();
        ResumeStorage.clearResume();
        SoundManager.pauseMusic();
        openDialog(dialog);
        main.suspendGame();
        drawScene();
    }

    // Stores the element stock that GameThread reads at start
    private static SharedPreferences.Editor putElementStock(SharedPreferences.Editor editor) {
        // Returns the same editor, so callers add more values into a single commit.
        editor.putInt("ElementStockCountR", GameRenderer.collectedR);
        editor.putInt("ElementStockCountG", GameRenderer.collectedG);
        editor.putInt("ElementStockCountB", GameRenderer.collectedB);
        return editor;
    }

    // Opens a dialog on its panel. The pause and failed dialogs write one line, above the buttons
    // at Main's pause panel place.
    // The credits, quit and cleared dialogs write more, so their panel stands higher: their lines
    // end above the buttons and stars, and the panel starts below the last level's closing text.
    private static void openDialog(int dialog) {
        GameState.dialogState = dialog;
        // The panel height is given for a reference layout and scaled: with scaleY 1.5 the pause
        // panel sits at 630 * 1.5 = 945.
        GameRenderer.setSubpanelY((dialog == 30 || dialog == 40 ? 630.0f : 500.0f) * GameRenderer.scaleY);
    }

    // Opens the pause dialog over the game, as Main does when the app pauses
    private void openPause() {
        // Held controls are released first; otherwise a held d-pad would still steer the ship once
        // the dialog closes.
        releaseControls();
        GameRenderer.showHints = true;
        GameRenderer.moveMenuButtonToMenu();
        openDialog(30);
        main.suspendGame();
        SoundManager.pauseMusic();
        drawScene();
    }

    // Closes a dialog and lets the loop go on
    private void closeDialog() {
        GameState.dialogState = 0;
        // The loop resumes after every dialog, menu ones too; music comes back only in a level.
        main.resumeGame();
        if (GameState.screenState == 1000) {
            // the session is live again, so the app's next pause saves it
            GameRenderer.isGameOver = true;
            SoundManager.startMusic();
        }
    }

    // Leaves the level for the main menu through the menus' rebuild
    private void leaveLevel() {
        // The level's sounds and pools are freed before the loading screen (990) takes over and
        // the menus are rebuilt.
        SoundManager.stopJingles();
        SoundManager.unloadLevelSounds();
        EnemyBulletPool.clearPools();
        ExplosionPool.releasePools();
        BonusPool.clear();
        ProtoshipWeapon.clear();
        ProtoshipManager.release();
        // With isGameOver false, the app's next pause no longer saves this session.
        GameRenderer.isGameOver = false;
        GameRenderer.isPlaying = false;
        Assets.loadingBackground = Assets.loadBitmap(R.drawable.loading_background);
        GameRenderer.loadingText = "Loading...";
        GameState.dialogState = 0;
        GameState.screenState = 990;
        main.suspendGame();
        drawScene();
    }

    // Starts the loading of the chosen level
    private void startLevel() {
        // The loop is suspended and the loading screen (990) drawn once, with the loading bitmaps
        // it shows loaded first.
        SoundManager.playOk();
        GameRenderer.isPlaying = true;
        Assets.loadingBackground = Assets.loadBitmap(R.drawable.loading_background);
        Assets.tutorialHint = Assets.loadBitmap(R.drawable.tutorial_hint);
        Assets.comicLoadLevel1 = Assets.loadBitmap(R.drawable.comic_load_level_1);
        GameRenderer.elementCount = 1;
        GameRenderer.loadingText = "Loading...";
        GameState.screenState = 990;
        main.suspendGame();
        main.postHideBanner();
        drawScene();
    }

    private void openPage(String address) {
        // Hands the address to whichever app handles ACTION_VIEW for it, such as the store page
        // built in touchMenus.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    // Shows the level, weapon and armory previews with their arrows
    private static void showSelections() {
        int level = GameRenderer.selectedLevel;
        GameRenderer.levelPreview.bitmap = GameRenderer.levelIcons[level];
        // The previous-level arrow hides at 0 on the first run and at 1 otherwise, so level 0 is
        // reachable by arrow only on the first run.
        GameRenderer.btnPrevLevelT.visible = level != (GameRenderer.isFirstRun ? 0 : 1);
        // Levels go up to 12 and weapons run from 0 to 12; touchMenus steps only through a visible
        // arrow, so the indexes stay in range.
        GameRenderer.btnNextLevelT.visible = level < 12;
        GameRenderer.weaponPreviewU.bitmap = GameRenderer.weaponIcons[GameRenderer.selectedWeapon];
        GameRenderer.btnPrevLevelU.visible = GameRenderer.selectedWeapon != 0;
        GameRenderer.btnNextLevelU.visible = GameRenderer.selectedWeapon != 12;
        // The V previews show pendingWeapon, the armory's choice; the U previews show
        // selectedWeapon, the weapon for the level.
        GameRenderer.weaponPreviewV.bitmap = GameRenderer.weaponIcons[GameRenderer.pendingWeapon];
        GameRenderer.btnPrevLevelV.visible = GameRenderer.pendingWeapon != 0;
        GameRenderer.btnNextLevelV.visible = GameRenderer.pendingWeapon != 12;
    }

    // -1 for a touch on the previous arrow, 1 for the next one, 0 otherwise
    private static int arrowTouched(StaticSprite prev, StaticSprite next) {
        // The previous arrow wins if both are touched, and a hidden arrow never counts.
        if (prev.visible && prev.isTouched())
            return -1;
        if (next.visible && next.isTouched())
            return 1;
        return 0;
    }

    // Spends the elements that the armory's weapon needs and unlocks it for good
    private static void unlockWeapon() {
        int index = GameRenderer.pendingWeapon;
        int[] requirements = GameRenderer.getWeaponRequirements(index);
        // All three element stocks must cover the cost; if one falls short, nothing is spent.
        if (GameRenderer.collectedR < requirements[0] || GameRenderer.collectedG < requirements[1]
                || GameRenderer.collectedB < requirements[2]) {
            SoundManager.playRestricted();
            return;
        }
        GameRenderer.collectedR -= requirements[0];
        GameRenderer.collectedG -= requirements[1];
        GameRenderer.collectedB -= requirements[2];
        int id = GameRenderer.getWeaponId(index);
        // Progress and the stored code are both the id times 7, so id 3 gives 21.
        GameRenderer.setWeaponProgress(index, id * 7);
        GameRenderer.loadUnlockedWeaponIcon(index);
        showSelections();
        SharedPreferences.Editor editor = putElementStock(ResumeStorage.beginEdit());
        // Each unlock is written to the next free slot before the count goes up: with 2 unlocked,
        // slot 2 is written and the count becomes 3.
        editor.putInt("ProtoshipWeaponUnlockedType" + GameRenderer.unlockedWeaponCount, id);
        editor.putInt("ProtoshipWeaponUnlockedCode" + GameRenderer.unlockedWeaponCount, id * 7);
        editor.putInt("ProtoshipWeaponUnlockedCount", ++GameRenderer.unlockedWeaponCount);
        ResumeStorage.commitEdit();
        SoundManager.playOk();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Coordinates are stored on every event, before the lock, for the touch tests that follow.
        GameRenderer.touchX = (int) event.getX();
        GameRenderer.touchY = (int) event.getY();
        synchronized (getHolder()) {
            int screen = GameState.screenState;
            // In a level with no dialog every action reaches touchGame, so drags and releases
            // work; menus and dialogs react only to a press.
            if (screen == 1000 && GameState.dialogState == 0) {
                touchGame(action);
            } else if (screen >= 10 && screen != 990 && action == MotionEvent.ACTION_DOWN && !touchHandled) {
                touchHandled = main.isLoopRunning();
                touchMenus(screen);
                if (!main.isLoopRunning())
                    drawScene();
            }
        }
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }

    // The d-pad, the extra-shots buttons, pause and sound while the level is played
    private void touchGame(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Phase 210 (too many passed) ignores presses; its screen ends on its own after
                // TOO_MANY_PASSED_TIME.
                if (GameState.pageState == 210)
                    return;
                if (GameRenderer.btnPauseIcon.isTouched()) {
                    openPause();
                } else if (GameRenderer.btnSound.isTouched()) {
                    GameRenderer.toggleSound();
                } else if (GameRenderer.dpadState >= 10 && GameRenderer.isTouchInDpadArea()) {
                    GameRenderer.dpadState = 20;
                    GameRenderer.updateDragPosition();
                } else if (GameRenderer.extraShotState == 10 && GameRenderer.isTouchOnExtraShots()) {
                    GameRenderer.setExtraShotState(20);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (GameRenderer.dpadState == 20)
                    GameRenderer.updateDragPosition();
                break;
            // ACTION_UP arrives when the last finger lifts, and both held controls are then
            // released.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseControls();
                break;
        }
    }

    // The buttons of the menus and of the dialogs
    private void touchMenus(int screen) {
        int dialog = GameState.dialogState;
        // The sound toggle is tested before the dialogs, so it works under any of them.
        if (GameRenderer.btnSound.isTouched()) {
            GameRenderer.toggleSound();
            return;
        }
        // Dialog 10 (credits) closes on a touch anywhere.
        if (dialog == 10) {
            closeDialog();
            return;
        }
        if (dialog == 20) {
            if (GameRenderer.btnYes.isTouched())
                main.exitGame();
            else if (GameRenderer.btnNo.isTouched())
                closeDialog();
            return;
        }
        if (dialog == 30) {
            if (GameRenderer.btnResume.isTouched())
                closeDialog();
            else if (GameRenderer.btnMenu.isTouched())
                leaveLevel();
            else if (GameRenderer.btnInfo.isTouched())
                GameRenderer.showMessage = !GameRenderer.showMessage;
            return;
        }
        // 40 and 50 end the level; the rate button counts only after a clear with a new high
        // score.
        if (dialog >= 40) {
            if (dialog == 50 && GameRenderer.isNewHighscore && GameRenderer.btnRate.isTouched())
                openPage("market://details?id=" + getContext().getPackageName());
            else if (GameRenderer.btnMenu.isTouched())
                leaveLevel();
            return;
        }
        // Credits open from every menu screen except 20.
        if (screen != 20 && GameRenderer.btnCredits.isTouched()) {
            openDialog(10);
            return;
        }
        int step;
        switch (screen) {
            case 10:
                // Play and Armory refresh the previews before their screens show them.
                if (GameRenderer.btnPlay.isTouched()) {
                    showSelections();
                    GameState.screenState = 40;
                } else if (GameRenderer.btnArmory.isTouched()) {
                    showSelections();
                    GameState.screenState = 30;
                } else if (GameRenderer.btnHelp.isTouched()) {
                    GameState.screenState = 20;
                    // The loop is suspended on help, so its frames come from onTouchEvent's
                    // drawScene until showMainMenu resumes the loop.
                    main.suspendGame();
                } else if (GameRenderer.btnFacebook.isTouched()) {
                    openPage(FACEBOOK_PAGE);
                }
                break;
            case 20:
                if (GameRenderer.btnBack.isTouched())
                    showMainMenu();
                break;
            case 30:
                step = arrowTouched(GameRenderer.btnPrevLevelV, GameRenderer.btnNextLevelV);
                if (step != 0) {
                    GameRenderer.pendingWeapon += step;
                    showSelections();
                } else if (GameRenderer.btnUnlock.isTouched() && !GameRenderer.isWeaponUnlocked(GameRenderer.pendingWeapon)) {
                    unlockWeapon();
                } else if (GameRenderer.btnBack.isTouched()) {
                    GameState.screenState = 10;
                }
                break;
            case 40:
                step = arrowTouched(GameRenderer.btnPrevLevelT, GameRenderer.btnNextLevelT);
                if (step != 0) {
                    GameRenderer.selectedLevel += step;
                    showSelections();
                } else if (GameRenderer.levelPreview.isTouched()) {
                    // Level 0 resumes the saved level and needs no weapon, so it skips the weapon
                    // choice (50).
                    if (GameRenderer.selectedLevel == 0) {
                        startLevel();
                    } else if (GameRenderer.selectedLevel <= GameRenderer.unlockedLevels) {
                        SoundManager.playOk();
                        GameState.screenState = 50;
                    } else {
                        SoundManager.playRestricted();
                    }
                } else if (GameRenderer.btnBack.isTouched()) {
                    GameState.screenState = 10;
                }
                break;
            case 50:
                step = arrowTouched(GameRenderer.btnPrevLevelU, GameRenderer.btnNextLevelU);
                if (step != 0) {
                    GameRenderer.selectedWeapon += step;
                    showSelections();
                } else if (GameRenderer.btnAutoExtraShots.isTouched()) {
                    GameRenderer.toggleAutoExtraShots();
                } else if (GameRenderer.weaponPreviewU.isTouched()) {
                    // Only an unlocked weapon starts the level.
                    if (GameRenderer.isWeaponUnlocked(GameRenderer.selectedWeapon))
                        startLevel();
                    else
                        SoundManager.playRestricted();
                } else if (GameRenderer.btnBack.isTouched()) {
                    GameState.screenState = 40;
                }
                break;
        }
    }

    private void showMainMenu() {
        // Resumes the loop that the help screen suspended.
        GameState.screenState = 10;
        main.resumeGame();
    }

    /**
     * The MENU key: in game it opens or closes the pause dialog.
     */
    public void handleBack() {
        synchronized (getHolder()) {
            // Acts only in a level, and not on the too-many-passed screen.
            if (GameState.screenState != 1000 || GameState.pageState == 210)
                return;
            // Opens pause from play and closes it when it is open; any other dialog is left as it
            // is.
            if (GameState.dialogState == 0)
                openPause();
            else if (GameState.dialogState == 30)
                closeDialog();
        }
    }

    /**
     * The BACK key: closes a dialog or goes back one screen; on the main menu it asks to quit.
     */
    public void handleNext() {
        synchronized (getHolder()) {
            int screen = GameState.screenState;
            int dialog = GameState.dialogState;
            if (screen == 1000) {
                if (dialog == 0 && GameState.pageState != 210)
                    openPause();
                else if (dialog == 30)
                    closeDialog();
                else if (dialog >= 40)
                    leaveLevel();
                return;
            }
            // Nothing happens before the menus exist or while loading.
            if (screen < 10 || screen == 990)
                return;
            // An open menu dialog closes first, before any screen change.
            if (dialog != 0) {
                closeDialog();
            } else if (screen == 10) {
                openDialog(20);
            } else if (screen == 50) {
                GameState.screenState = 40;
            } else if (screen == 20) {
                showMainMenu();
            } else {
                GameState.screenState = 10;
            }
            // With the loop stopped, as on help, the change is drawn here.
            if (!main.isLoopRunning())
                drawScene();
        }
    }
}
