package com.sollatia.anlewagames.alienplants;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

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
 * Game loop thread.
 *
 * Manages asset loading, frame timing (target 50 FPS) and the synchronized
 * update/draw loop.
 */
public final class GameThread extends Thread {

    // Reference to the game view from which this thread was created
    private GameView gameView;

    // Surface holder of the game view
    private SurfaceHolder surfaceHolder;

    // Running status of the thread
    public volatile boolean running;

    // Loaded status of the thread
    public volatile boolean loaded;

    // Number of FPS accumulated
    private int fpsSum;

    // Number of frames accumulated
    private int frameCount;

    // Last time the number of FPS was updated
    private long lastFpsTime = 0;

    /**
     * Instantiates a new game thread.
     *
     * @param gameView the associated game view
     */
    public GameThread(GameView gameView) {
        // Save the reference to the game view
        this.gameView = gameView;

        // Save the reference to the surface holder of the game view
        surfaceHolder = gameView.getHolder();

        // Initialize the running and loaded status of the thread
        running = false;
        loaded = false;
    }

    // waits until the time interval specified as milliseconds has passed since the start time
    private static void waitElapsed(int interval, long startTime) {
        // Polls every 100 ms on the wall clock, so a wait can end up to one step late. Interrupts
        // are swallowed, so interrupt() never shortens the wait. An interval already used up by
        // startTime returns at once.
        do {
            if (System.currentTimeMillis() - startTime >= interval) {
                break;
            }
            try {
                sleep(100);
            } catch (InterruptedException e) {
            }
        } while (true);
    }

    // updates the game time and other associated intervals
    private void updateFrameTiming() {
        // Calculate the time elapsed since last update
        long currentTime = System.currentTimeMillis();
        // lastPageIndex keeps the uncapped frame time, while selectedMenuItem, fadeAlpha and
        // gameTime use the capped one. FPS is sampled as 1000 / uncapped time (25 ms gives 40) and
        // averaged over at least one second. Fewer than 4 samples in that window shows an empty
        // message.
        int elapsed = (int) (currentTime - GameRenderer.startTime);
        int delta = elapsed;
        // The cap keeps a stall from jumping game time. A 350 ms gap advances gameTime by 100 and
        // gives fadeAlpha 0.1, and a normal 20 ms frame gives 0.02.
        if (delta > 100) {
            delta = 100;
        }

        // Save the elapsed time
        GameRenderer.lastPageIndex = elapsed;

        // Save the elapsed time, limited to 100 milliseconds
        GameRenderer.selectedMenuItem = delta;

        // Save the limited elapsed time in seconds
        GameRenderer.fadeAlpha = delta / 1000.0f;

        // Save the current time
        GameRenderer.startTime = currentTime;

        // Update the game time
        GameRenderer.gameTime += delta;

        // Update the number of FPS, if needed
        if (GameRenderer.showMessage) {

            // Accumulate the number of frames per second
            fpsSum += (int) (1000.0f / GameRenderer.lastPageIndex);

            // Increase the number of frames accumulated
            frameCount++;

            // Check if the time since last update has passed
            if (GameRenderer.startTime - lastFpsTime >= 1000) {

                // Calculate the average number of frames per second
                GameRenderer.message = (frameCount < 4) ? "" : String.valueOf(fpsSum / frameCount);

                // Reset the number of frames accumulated
                resetFpsCounter();
            }
        }
    }

    // loads the comic images shown while loading
    private void loadAssets() {

        // Runs on this thread with the surface lock held only around the two synchronized blocks.
        // The waits give a minimum of about 2 s + 4 × 0.75 s + 2.25 s = 7.25 s, however fast the
        // loads are.
        long startTime;

        // Lock the surface holder
        synchronized (surfaceHolder) {

            // Save the current time
            startTime = System.currentTimeMillis();
        }

        // load now the saved game, preference file and other data
        gameView.loadSavedGame();

        GameRenderer.loadingText = "Loading... 50%";
        gameView.drawScene();

        // Only a request; the runtime may not collect at this point.
        System.gc();

        // Wait for 2 seconds
        waitElapsed(2000, startTime);

        Assets.clearBitmaps();

        // Load the comic images of levels 2 to 5
        int i;
        // i is left at 6 after the loop, and that value is stored at the final step below.
        for (i = 2; i < 6; i++) {

            // Get the current time
            long currentTime = System.currentTimeMillis();

            // Load the comic image, based on the level number
            switch (i) {
                case 2:
                    Assets.comicLoadLevel2 = Assets.loadBitmap(R.drawable.comic_load_level_2);
                    // Auto-save runs once, on the first pass only, after the level 2 comic is
                    // loaded.
                    gameView.autoSave();
                    break;
                case 3:
                    Assets.comicLoadLevel3 = Assets.loadBitmap(R.drawable.comic_load_level_3);
                    break;
                case 4:
                    Assets.comicLoadLevel4 = Assets.loadBitmap(R.drawable.comic_load_level_4);
                    break;
                default:
                    Assets.comicLoadLevel5 = Assets.loadBitmap(R.drawable.comic_load_level_5);
                    break;
            }

            GameRenderer.elementCount = i;
            // Levels 2 to 5 show 60, 70, 80 and 90% (i * 10 + 40).
            GameRenderer.loadingText = "Loading... " + (i * 10 + 40) + "%";
            gameView.drawScene();

            // Wait
            waitElapsed(750, currentTime);
        }

        // Get the current time
        long currentTime = System.currentTimeMillis();

        // Load the last comic image
        Assets.comicLoadLevel6 = Assets.loadBitmap(R.drawable.comic_load_level_6);

        // i is 6 here, one past the last loop value.
        GameRenderer.elementCount = i;
        GameRenderer.loadingText = "Loading... 100%";

        // recycle comics if not needed
        Assets.recycleComics();

        // This 100% frame is drawn after recycleComics, so it reflects the recycled state.
        gameView.drawScene();

        // Wait
        waitElapsed(1500 + 750, currentTime);

        // Lock the surface holder
        synchronized (surfaceHolder) {

            // Switch the game to the PAUSE mode
            gameView.enterPauseMenu();
        }

        // Allow garbage collector to collect the bitmap loading screens
        Assets.releaseLoadingBitmaps();
    }

    /**
     * Resets the counter for the number of frames per second.
     */
    public void resetFpsCounter() {
        // Reset the number of frames accumulated and the time of last update
        fpsSum = frameCount = 0;
        // The next one-second FPS window starts at the last frame's start time, not at the current
        // clock.
        lastFpsTime = GameRenderer.startTime;
    }

    /**
     * Executes the required operations for the thread.
     */
    @Override
    public final void run() {

        // Nothing runs unless running was set before start(). The initial load lasts at least 1.5
        // s + 3.5 s + 0.5 s of paced waits. The loop then updates every 20 ms while loaded and
        // polls every 50 ms while not.
        long updateTime = 0;

        Canvas canvas = null;

        // Check if the current state of the thread is running
        if (running) {

            // This is measured from the GameRenderer.startTime present when the thread starts.
            // startTime is reset right after, so the later 3.5 s wait counts from here.
            waitElapsed(1500, GameRenderer.startTime);

            // Get the current time
            GameRenderer.startTime = System.currentTimeMillis();

            // Save the current mode of the game
            GameState.screenState = 2;

            GameRenderer.loadingText = "Loading... 0%";
            gameView.drawOverlay();

            GameRenderer.showMessage = false;
            SoundManager.init(gameView.getContext());

            GameRenderer.loadingText = "Loading... 5%";
            gameView.drawOverlay();

            ResumeStorage.init(gameView.getContext());
            GameRenderer.init();
            BackgroundScroller.init();
            EnemyBulletPool.shutdown();
            WaveSpawner.init();
            ExplosionPool.releasePools();
            GameRenderer.soundOn = SoundManager.getRingerMode() == 2;

            // Read the saved progress
            SharedPreferences preferences = ResumeStorage.getPrefs();
            // The saved level defaults to 1 and is clamped to 12, then to the last unlocked level.
            // For example, a saved 9 with 5 unlocked gives 5. Values below 1 are not raised.
            GameRenderer.unlockedLevels = preferences.getInt("LastUnlockedLevel", 1);
            int currentLevel = preferences.getInt("GameCurrentLevel", 1);
            if (currentLevel > 12) {
                currentLevel = 12;
            }
            if (currentLevel > GameRenderer.unlockedLevels) {
                currentLevel = GameRenderer.unlockedLevels;
            }
            GameRenderer.level = currentLevel;
            GameRenderer.subLevel = 1;
            GameRenderer.selectedLevel = currentLevel;
            GameRenderer.selectedWeapon = 0;
            GameRenderer.pendingWeapon = 0;

            GameRenderer.loadingText = "Loading... 10%";
            gameView.drawOverlay();

            // Generate level icons
            GameRenderer.loadFirstLevelIcons();

            GameRenderer.loadingText = "Loading... 12%";
            gameView.drawOverlay();

            GameRenderer.loadRemainingLevelIcons();

            // isFirstRun takes the IsResumeExist flag. When it is set, the level icons follow the
            // saved ResumeLevel.
            GameRenderer.isFirstRun = preferences.getBoolean("IsResumeExist", false);
            if (GameRenderer.isFirstRun) {
                GameRenderer.setResumeLevelIcon(preferences.getInt("ResumeLevel", 1));
            }
            // Both arrays need at least 13 entries (indexes 0..12). A missing score reads as 0,
            // and a missing miss count reads as Integer.MAX_VALUE.
            for (int i = 0; i <= 12; i++) {
                GameRenderer.highscores[i] = preferences.getInt("LevelHighScore" + i, 0);
            }
            for (int i = 0; i <= 12; i++) {
                GameRenderer.stars[i] = preferences.getInt("LevelEnemyMissCount" + i, Integer.MAX_VALUE);
            }
            GameRenderer.collectedR = preferences.getInt("ElementStockCountR", 0);
            GameRenderer.collectedG = preferences.getInt("ElementStockCountG", 0);
            GameRenderer.collectedB = preferences.getInt("ElementStockCountB", 0);
            GameRenderer.sessionElementR = 0;
            GameRenderer.sessionElementG = 0;
            GameRenderer.sessionElementB = 0;

            // Unlock the default weapon and the saved unlocked weapons
            GameRenderer.setWeaponProgress(GameRenderer.getWeaponIndex(100), 700);
            // Saved entries are read by index 0..count-1. Entries of type 100, already unlocked
            // above, or with code 0 are skipped. A count of 0 or less reads nothing.
            GameRenderer.unlockedWeaponCount = preferences.getInt("ProtoshipWeaponUnlockedCount", 0);
            if (GameRenderer.unlockedWeaponCount > 0) {
                for (int i = 0; i < GameRenderer.unlockedWeaponCount; i++) {
                    int weaponType = preferences.getInt("ProtoshipWeaponUnlockedType" + i, 100);
                    if (weaponType != 100) {
                        int weaponCode = preferences.getInt("ProtoshipWeaponUnlockedCode" + i, 0);
                        if (weaponCode != 0) {
                            GameRenderer.setWeaponProgress(GameRenderer.getWeaponIndex(weaponType), weaponCode);
                        }
                    }
                }
            }

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 14%";
            gameView.drawOverlay();

            // Generate weapon icons
            GameRenderer.loadFirstWeaponIcons();

            GameRenderer.loadingText = "Loading... 15%";
            gameView.drawOverlay();

            GameRenderer.loadRemainingWeaponIcons();

            GameState.pageState = 100;
            GameRenderer.menuPage = 0;
            GameRenderer.resetScore();
            GameRenderer.setExtraShotState(0);

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 20%";
            gameView.drawOverlay();

            // Bitmaps load one after another on this thread, so the progress text advances only
            // between the groups.
            Assets.btnSoundOn = Assets.loadBitmap(R.drawable.btn_sound_on);
            Assets.btnSoundOff = Assets.loadBitmap(R.drawable.btn_sound_off);
            Assets.btnInfoLight = Assets.loadBitmap(R.drawable.btn_info_light);
            Assets.btnResumeLight = Assets.loadBitmap(R.drawable.btn_resume_light);
            Assets.btnPause = Assets.loadBitmap(R.drawable.btn_pause);
            Assets.btnAutoExtraShotsOn = Assets.loadBitmap(R.drawable.btn_auto_extra_shots_on);
            Assets.btnAutoExtraShotsOff = Assets.loadBitmap(R.drawable.btn_auto_extra_shots_off);
            Assets.starEmpty = Assets.loadBitmap(R.drawable.star_empty);
            Assets.starShining = Assets.loadBitmap(R.drawable.star_shining);
            Assets.elementIcon = Assets.loadBitmap(R.drawable.element_icon);
            Assets.bonusElementR = Assets.loadBitmap(R.drawable.bonus_element_r);
            Assets.bonusElementG = Assets.loadBitmap(R.drawable.bonus_element_g);
            Assets.bonusElementB = Assets.loadBitmap(R.drawable.bonus_element_b);
            Assets.btnExtraShotsStandby = Assets.loadBitmap(R.drawable.btn_extra_shots_standby);

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 30%";
            gameView.drawOverlay();

            Assets.faC0 = Assets.loadBitmap(R.drawable.fa_c_0);
            Assets.faC1 = Assets.loadBitmap(R.drawable.fa_c_1);
            Assets.faC2 = Assets.loadBitmap(R.drawable.fa_c_2);
            Assets.faR0 = Assets.loadBitmap(R.drawable.fa_r_0);
            Assets.faR1 = Assets.loadBitmap(R.drawable.fa_r_1);
            Assets.faR2 = Assets.loadBitmap(R.drawable.fa_r_2);
            Assets.faL0 = Assets.loadBitmap(R.drawable.fa_l_0);
            Assets.faL1 = Assets.loadBitmap(R.drawable.fa_l_1);
            Assets.faL2 = Assets.loadBitmap(R.drawable.fa_l_2);
            Assets.flaC0 = Assets.loadBitmap(R.drawable.fla_c_0);
            Assets.flaC1 = Assets.loadBitmap(R.drawable.fla_c_1);
            Assets.flaC2 = Assets.loadBitmap(R.drawable.fla_c_2);
            Assets.flaR0 = Assets.loadBitmap(R.drawable.fla_r_0);
            Assets.flaR1 = Assets.loadBitmap(R.drawable.fla_r_1);
            Assets.flaR2 = Assets.loadBitmap(R.drawable.fla_r_2);
            Assets.flaL0 = Assets.loadBitmap(R.drawable.fla_l_0);
            Assets.flaL1 = Assets.loadBitmap(R.drawable.fla_l_1);
            Assets.flaL2 = Assets.loadBitmap(R.drawable.fla_l_2);
            Assets.superflaC0 = Assets.loadBitmap(R.drawable.superfla_c_0);
            Assets.superflaC1 = Assets.loadBitmap(R.drawable.superfla_c_1);
            Assets.superflaC2 = Assets.loadBitmap(R.drawable.superfla_c_2);
            Assets.superflaR0 = Assets.loadBitmap(R.drawable.superfla_r_0);
            Assets.superflaR1 = Assets.loadBitmap(R.drawable.superfla_r_1);
            Assets.superflaR2 = Assets.loadBitmap(R.drawable.superfla_r_2);
            Assets.superflaL0 = Assets.loadBitmap(R.drawable.superfla_l_0);
            Assets.superflaL1 = Assets.loadBitmap(R.drawable.superfla_l_1);
            Assets.superflaL2 = Assets.loadBitmap(R.drawable.superfla_l_2);
            Assets.fiC0 = Assets.loadBitmap(R.drawable.fi_c_0);
            Assets.fiC1 = Assets.loadBitmap(R.drawable.fi_c_1);
            Assets.fiC2 = Assets.loadBitmap(R.drawable.fi_c_2);
            Assets.fiR0 = Assets.loadBitmap(R.drawable.fi_r_0);
            Assets.fiR1 = Assets.loadBitmap(R.drawable.fi_r_1);
            Assets.fiR2 = Assets.loadBitmap(R.drawable.fi_r_2);
            Assets.fiL0 = Assets.loadBitmap(R.drawable.fi_l_0);
            Assets.fiL1 = Assets.loadBitmap(R.drawable.fi_l_1);
            Assets.fiL2 = Assets.loadBitmap(R.drawable.fi_l_2);
            Assets.fliC0 = Assets.loadBitmap(R.drawable.fli_c_0);
            Assets.fliC1 = Assets.loadBitmap(R.drawable.fli_c_1);
            Assets.fliC2 = Assets.loadBitmap(R.drawable.fli_c_2);
            Assets.fliR0 = Assets.loadBitmap(R.drawable.fli_r_0);
            Assets.fliR1 = Assets.loadBitmap(R.drawable.fli_r_1);
            Assets.fliR2 = Assets.loadBitmap(R.drawable.fli_r_2);
            Assets.fliL0 = Assets.loadBitmap(R.drawable.fli_l_0);
            Assets.fliL1 = Assets.loadBitmap(R.drawable.fli_l_1);
            Assets.fliL2 = Assets.loadBitmap(R.drawable.fli_l_2);
            Assets.superfliC0 = Assets.loadBitmap(R.drawable.superfli_c_0);
            Assets.superfliC1 = Assets.loadBitmap(R.drawable.superfli_c_1);
            Assets.superfliC2 = Assets.loadBitmap(R.drawable.superfli_c_2);
            Assets.superfliR0 = Assets.loadBitmap(R.drawable.superfli_r_0);
            Assets.superfliR1 = Assets.loadBitmap(R.drawable.superfli_r_1);
            Assets.superfliR2 = Assets.loadBitmap(R.drawable.superfli_r_2);
            Assets.superfliL0 = Assets.loadBitmap(R.drawable.superfli_l_0);
            Assets.superfliL1 = Assets.loadBitmap(R.drawable.superfli_l_1);
            Assets.superfliL2 = Assets.loadBitmap(R.drawable.superfli_l_2);
            Assets.fuC0 = Assets.loadBitmap(R.drawable.fu_c_0);
            Assets.fuC1 = Assets.loadBitmap(R.drawable.fu_c_1);
            Assets.fuC2 = Assets.loadBitmap(R.drawable.fu_c_2);
            Assets.fuR0 = Assets.loadBitmap(R.drawable.fu_r_0);
            Assets.fuR1 = Assets.loadBitmap(R.drawable.fu_r_1);
            Assets.fuR2 = Assets.loadBitmap(R.drawable.fu_r_2);
            Assets.fuL0 = Assets.loadBitmap(R.drawable.fu_l_0);
            Assets.fuL1 = Assets.loadBitmap(R.drawable.fu_l_1);
            Assets.fuL2 = Assets.loadBitmap(R.drawable.fu_l_2);
            Assets.fluC0 = Assets.loadBitmap(R.drawable.flu_c_0);
            Assets.fluC1 = Assets.loadBitmap(R.drawable.flu_c_1);
            Assets.fluC2 = Assets.loadBitmap(R.drawable.flu_c_2);
            Assets.fluR0 = Assets.loadBitmap(R.drawable.flu_r_0);
            Assets.fluR1 = Assets.loadBitmap(R.drawable.flu_r_1);
            Assets.fluR2 = Assets.loadBitmap(R.drawable.flu_r_2);
            Assets.fluL0 = Assets.loadBitmap(R.drawable.flu_l_0);
            Assets.fluL1 = Assets.loadBitmap(R.drawable.flu_l_1);
            Assets.fluL2 = Assets.loadBitmap(R.drawable.flu_l_2);
            Assets.superfluC0 = Assets.loadBitmap(R.drawable.superflu_c_0);
            Assets.superfluC1 = Assets.loadBitmap(R.drawable.superflu_c_1);
            Assets.superfluC2 = Assets.loadBitmap(R.drawable.superflu_c_2);
            Assets.superfluR0 = Assets.loadBitmap(R.drawable.superflu_r_0);
            Assets.superfluR1 = Assets.loadBitmap(R.drawable.superflu_r_1);
            Assets.superfluR2 = Assets.loadBitmap(R.drawable.superflu_r_2);
            Assets.superfluL0 = Assets.loadBitmap(R.drawable.superflu_l_0);
            Assets.superfluL1 = Assets.loadBitmap(R.drawable.superflu_l_1);
            Assets.superfluL2 = Assets.loadBitmap(R.drawable.superflu_l_2);
            Assets.feC0 = Assets.loadBitmap(R.drawable.fe_c_0);
            Assets.feC1 = Assets.loadBitmap(R.drawable.fe_c_1);
            Assets.feC2 = Assets.loadBitmap(R.drawable.fe_c_2);
            Assets.feR0 = Assets.loadBitmap(R.drawable.fe_r_0);
            Assets.feR1 = Assets.loadBitmap(R.drawable.fe_r_1);
            Assets.feR2 = Assets.loadBitmap(R.drawable.fe_r_2);
            Assets.feL0 = Assets.loadBitmap(R.drawable.fe_l_0);
            Assets.feL1 = Assets.loadBitmap(R.drawable.fe_l_1);
            Assets.feL2 = Assets.loadBitmap(R.drawable.fe_l_2);
            Assets.fleC0 = Assets.loadBitmap(R.drawable.fle_c_0);
            Assets.fleC1 = Assets.loadBitmap(R.drawable.fle_c_1);
            Assets.fleC2 = Assets.loadBitmap(R.drawable.fle_c_2);
            Assets.fleR0 = Assets.loadBitmap(R.drawable.fle_r_0);
            Assets.fleR1 = Assets.loadBitmap(R.drawable.fle_r_1);
            Assets.fleR2 = Assets.loadBitmap(R.drawable.fle_r_2);
            Assets.fleL0 = Assets.loadBitmap(R.drawable.fle_l_0);
            Assets.fleL1 = Assets.loadBitmap(R.drawable.fle_l_1);
            Assets.fleL2 = Assets.loadBitmap(R.drawable.fle_l_2);
            Assets.superfleC0 = Assets.loadBitmap(R.drawable.superfle_c_0);
            Assets.superfleC1 = Assets.loadBitmap(R.drawable.superfle_c_1);
            Assets.superfleC2 = Assets.loadBitmap(R.drawable.superfle_c_2);
            Assets.superfleR0 = Assets.loadBitmap(R.drawable.superfle_r_0);
            Assets.superfleR1 = Assets.loadBitmap(R.drawable.superfle_r_1);
            Assets.superfleR2 = Assets.loadBitmap(R.drawable.superfle_r_2);
            Assets.superfleL0 = Assets.loadBitmap(R.drawable.superfle_l_0);
            Assets.superfleL1 = Assets.loadBitmap(R.drawable.superfle_l_1);
            Assets.superfleL2 = Assets.loadBitmap(R.drawable.superfle_l_2);
            Assets.foC0 = Assets.loadBitmap(R.drawable.fo_c_0);
            Assets.foC1 = Assets.loadBitmap(R.drawable.fo_c_1);
            Assets.foC2 = Assets.loadBitmap(R.drawable.fo_c_2);
            Assets.foR0 = Assets.loadBitmap(R.drawable.fo_r_0);
            Assets.foR1 = Assets.loadBitmap(R.drawable.fo_r_1);
            Assets.foR2 = Assets.loadBitmap(R.drawable.fo_r_2);
            Assets.foL0 = Assets.loadBitmap(R.drawable.fo_l_0);
            Assets.foL1 = Assets.loadBitmap(R.drawable.fo_l_1);
            Assets.foL2 = Assets.loadBitmap(R.drawable.fo_l_2);
            Assets.floC0 = Assets.loadBitmap(R.drawable.flo_c_0);
            Assets.floC1 = Assets.loadBitmap(R.drawable.flo_c_1);
            Assets.floC2 = Assets.loadBitmap(R.drawable.flo_c_2);
            Assets.floR0 = Assets.loadBitmap(R.drawable.flo_r_0);
            Assets.floR1 = Assets.loadBitmap(R.drawable.flo_r_1);
            Assets.floR2 = Assets.loadBitmap(R.drawable.flo_r_2);
            Assets.floL0 = Assets.loadBitmap(R.drawable.flo_l_0);
            Assets.floL1 = Assets.loadBitmap(R.drawable.flo_l_1);
            Assets.floL2 = Assets.loadBitmap(R.drawable.flo_l_2);
            Assets.superfloC0 = Assets.loadBitmap(R.drawable.superflo_c_0);
            Assets.superfloC1 = Assets.loadBitmap(R.drawable.superflo_c_1);
            Assets.superfloC2 = Assets.loadBitmap(R.drawable.superflo_c_2);
            Assets.superfloR0 = Assets.loadBitmap(R.drawable.superflo_r_0);
            Assets.superfloR1 = Assets.loadBitmap(R.drawable.superflo_r_1);
            Assets.superfloR2 = Assets.loadBitmap(R.drawable.superflo_r_2);
            Assets.superfloL0 = Assets.loadBitmap(R.drawable.superflo_l_0);
            Assets.superfloL1 = Assets.loadBitmap(R.drawable.superflo_l_1);
            Assets.superfloL2 = Assets.loadBitmap(R.drawable.superflo_l_2);
            Assets.wa0 = Assets.loadBitmap(R.drawable.wa_0);
            Assets.wa1 = Assets.loadBitmap(R.drawable.wa_1);
            Assets.wa2 = Assets.loadBitmap(R.drawable.wa_2);
            Assets.wi0 = Assets.loadBitmap(R.drawable.wi_0);
            Assets.wi1 = Assets.loadBitmap(R.drawable.wi_1);
            Assets.wi2 = Assets.loadBitmap(R.drawable.wi_2);
            Assets.wu0 = Assets.loadBitmap(R.drawable.wu_0);
            Assets.wu1 = Assets.loadBitmap(R.drawable.wu_1);
            Assets.wu2 = Assets.loadBitmap(R.drawable.wu_2);

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 40%";
            gameView.drawOverlay();

            SoundManager.loadCoreSounds();

            GameRenderer.loadingText = "Loading... 50%";
            gameView.drawOverlay();

            // The background uses the clamped level from above, not the raw saved value.
            BackgroundScroller.loadTheme(BackgroundScroller.getTileLayer(currentLevel));

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 60%";
            gameView.drawOverlay();

            GameRenderer.createSprites();

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 70%";
            gameView.drawOverlay();

            BackgroundScroller.setSlowScroll();
            WaveSpawner.reset();
            ExplosionPool.reset();
            BonusPool.reset();
            ProtoshipWeapon.reset();
            ProtoshipManager.release();

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 80%";
            gameView.drawOverlay();

            // Create the music player; the music starts once the menu is on screen
            SoundManager.createMusic();

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 90%";
            // The 90% screen is held until 3.5 s after the startTime reset near the top of this
            // method, so fast devices still show it.
            gameView.drawOverlay();

            // Wait until 3.5 seconds have passed since the start time
            waitElapsed(3500, GameRenderer.startTime);

            // Get the time
            GameRenderer.startTime = System.currentTimeMillis();

            // Display the loading progress
            GameRenderer.loadingText = "Loading... 100%";
            gameView.drawOverlay();

            // Wait for half a second
            waitElapsed(500, GameRenderer.startTime);

            // Release the bitmaps
            gameView.releaseBitmaps();

            // Switch the game to the next mode
            GameState.screenState = 10;

            // Draw the scene
            gameView.drawScene();

            // Check if the game is not in the PAUSE mode
            if (!GameRenderer.isPaused) {

                // Set the loaded status of the thread
                loaded = true;

                // loaded stays false while paused, so the loop below takes the not-loaded branch
                // until something else sets it.
                gameView.touchHandled = false;

                // Resume the music
                SoundManager.startMusic();
            }

            // Get the start time of the game
            GameRenderer.startTime = System.currentTimeMillis();

            // startTime was reset just above, so the first frame measures from here instead of
            // covering the whole load. Its delta is capped at 100 ms in any case.
            gameView.pauseGame();

            // Reset the FPS
            resetFpsCounter();

            // Calculate the delay and get the next time to update
            updateTime = GameRenderer.startTime + 20;

            // Repeat until exit
            do {
                // The loaded branch checks the clock continuously between frames without sleeping.
                // A frame runs once 20 ms have passed, at most 50 per second.
                if (loaded) {
                    long currentTime = System.currentTimeMillis();

                    // The next deadline counts from now, not from the previous deadline, so a slow
                    // frame pushes later frames back instead of catching up. Update and draw run
                    // under the surfaceHolder lock, the same lock taken around the pause and
                    // resume calls. running and loaded are checked again inside it because they
                    // may change while the lock is awaited.
                    if (currentTime >= updateTime) {
                        // Determine the time for next update
                        updateTime = System.currentTimeMillis() + 20;

                        // Fade the volume of the music and sound effects of media player
                        SoundManager.updateVolume();

                        // Lock the surface holder
                        synchronized (surfaceHolder) {

                            // Update and draw only while the game is running and loaded
                            if (running && loaded) {

                                // Reset touch handled status
                                gameView.touchHandled = false;

                                // Update the game time and other associated intervals
                                updateFrameTiming();

                                // Check if the game must update the status
                                if (GameState.screenState != 990 && GameState.screenState != 20 && GameState.dialogState == 0) {
                                    // Update the game status
                                    GameView.updateGame();
                                }

                                // Update the level flow
                                if (GameState.screenState == 1000 && GameState.dialogState <= 30) {
                                    gameView.updateLevelFlow();
                                }

                                // Cleared each frame so the finally block never posts a canvas
                                // from an earlier frame.
                                canvas = null;
                                try {
                                    // Lock the canvas for drawing
                                    if (GameRenderer.needsBackgroundRedraw) {
                                        // A full lock happens only when needsBackgroundRedraw is
                                        // set. Otherwise the rows above topOffset, where the ad
                                        // view is sized to sit, are left undrawn.
                                        canvas = surfaceHolder.lockCanvas();
                                    } else {
                                        canvas = surfaceHolder.lockCanvas(new Rect(0, GameRenderer.topOffset, GameRenderer.screenWidth, GameRenderer.screenHeight));
                                    }
                                    // Draw the game for this frame
                                    GameView.renderFrame(canvas);

                                } finally {
                                    // lockCanvas returns null when the surface is unavailable, and
                                    // only a locked canvas is posted.
                                    if (canvas != null) {
                                        // Unlock the canvas and post the changes
                                        surfaceHolder.unlockCanvasAndPost(canvas);
                                    }
                                }

                                // Auto-save the status if the player is in the game
                                if (GameState.screenState < 1000) {
                                    // This runs on every frame while screenState is below 1000, up to
                                    // 50 times per second.
                                    gameView.autoSave();
                                }
                            }
                        }
                    }
                } else {
                    // Mode 990 runs one of the loaders below, and mode 1000 updates timing and
                    // level flow without drawing. Other modes only sleep.
                    switch (GameState.screenState) {
                        case 990:
                            // isPlaying chooses between the comic loader and rebuilding the menu
                            // and pause assets.
                            if (GameRenderer.isPlaying) {

                                // Load all assets
                                loadAssets();

                            } else {
                                // Recycle the button bitmaps
                                GameRenderer.recycleGameBitmaps();

                                System.gc();

                                // Seven 750 ms waits plus the final 1.5 s make this path last at
                                // least 6.75 s.
                                GameRenderer.loadingText = "Loading... 5%";
                                gameView.drawScene();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 10%";
                                gameView.drawScene();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 20%";
                                gameView.drawScene();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 30%";
                                gameView.drawScene();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 40%";
                                gameView.drawScene();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                // Generate level icons
                                GameRenderer.loadFirstLevelIcons();

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 50%";
                                gameView.drawScene();

                                GameRenderer.loadRemainingLevelIcons();

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 60%";
                                gameView.drawScene();

                                System.gc();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                // Generate weapon icons
                                GameRenderer.loadFirstWeaponIcons();

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 70%";
                                gameView.drawScene();

                                GameRenderer.loadRemainingWeaponIcons();

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 80%";
                                gameView.drawScene();

                                System.gc();

                                // Wait for 750 milliseconds
                                waitElapsed(750, System.currentTimeMillis());

                                GameRenderer.loadMenuBitmaps();

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 90%";
                                gameView.drawScene();

                                System.gc();

                                GameRenderer.loadSelectionBitmaps();

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 95%";
                                gameView.drawScene();

                                System.gc();

                                if (GameRenderer.isFirstRun) {
                                    GameRenderer.setResumeLevelIcon(GameRenderer.level);
                                }

                                // Show the selected and requested weapon
                                GameRenderer.weaponPreviewU.bitmap = GameRenderer.weaponIcons[GameRenderer.selectedWeapon];
                                // selectedWeapon, pendingWeapon and selectedLevel index icon
                                // arrays directly, so they must lie within them.
                                GameRenderer.weaponPreviewV.bitmap = GameRenderer.weaponIcons[GameRenderer.pendingWeapon];

                                // Determine if arrow buttons must be displayed
                                GameRenderer.btnPrevLevelT.visible = (GameRenderer.selectedLevel != (GameRenderer.isFirstRun ? 0 : 1));
                                GameRenderer.levelPreview.bitmap = GameRenderer.levelIcons[GameRenderer.selectedLevel];
                                // The previous arrow is hidden at the first entry (0 when a
                                // resume exists, else 1) and the next arrow at level 12.
                                GameRenderer.btnNextLevelT.visible = (GameRenderer.selectedLevel < 12);

                                // Display the loading progress
                                GameRenderer.loadingText = "Loading... 100%";
                                gameView.drawScene();

                                // Wait for 1.5 seconds
                                waitElapsed(1500, System.currentTimeMillis());

                                // Lock the surface holder
                                synchronized (surfaceHolder) {

                                    // Unpause the game
                                    gameView.resumeGame();
                                }

                                Assets.loadingBackground = null;
                            }
                            // continue jumps to the while check, skipping the 50 ms sleep.
                            continue;

                        case 1000:
                            // Update the timing and the level flow
                            if (GameState.dialogState == 0 && GameState.pageState == 210) {
                                // Game time advances here while nothing is drawn, only when
                                // dialogState is 0 and pageState is 210.
                                updateFrameTiming();
                                gameView.updateLevelFlow();
                            }
                    }
                    // Wait for 50 milliseconds to avoid excessive battery consumption
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                    }
                }

                // Repeat until exit is requested
            } while (running);
        }
    }
}
