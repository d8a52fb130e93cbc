/*
 * Hosts the game's single Android activity: it makes the window full-screen, resets the static
 * GameState and GameStage flags, creates the game view and its update and render threads, and
 * stacks an ad banner over the game view in a RelativeLayout. Lifecycle callbacks drive the game:
 * losing focus or pausing saves preferences and halts both threads, regaining focus rebuilds
 * graphics and resumes, and destruction stops and joins the threads before releasing every cache.
 * Ad display is split into methods that must run on the UI thread and public entry points that
 * post prebuilt Runnable tasks to it, so startNewGame must run before any of those entry points.
 */
package com.sollatia.anlewagames.alienplants;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sollatia.anlewagames.alienplants.n.GameState;
import com.sollatia.anlewagames.alienplants.n.GameStage;
import com.sollatia.anlewagames.alienplants.n.ResourceCleaner;
import com.sollatia.anlewagames.alienplants.n.Preferences;
import com.sollatia.anlewagames.alienplants.n.ItemCache;
import com.sollatia.anlewagames.alienplants.n.SpriteCache;
import com.sollatia.anlewagames.alienplants.n.MenuCache;
import com.sollatia.anlewagames.alienplants.n.TreasureCache;
import com.sollatia.anlewagames.alienplants.n.TextureCache;
import com.sollatia.anlewagames.alienplants.n.EffectCache;
import com.sollatia.anlewagames.alienplants.n.PathCache;
import com.sollatia.anlewagames.alienplants.n.BitmapCache;
import com.sollatia.anlewagames.alienplants.n.SoundCache;
import com.sollatia.anlewagames.alienplants.n.FontCache;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    /**
     * True until the first window focus gain, which resumes the game without the buffer refresh,
     * graphics preload and preference reload done on later gains.
     */
    private boolean firstFocus;
    
    //banner view laid over the game
    public AdView adView;
    
    /**
     * Starts true in onCreate and is cleared by suspendAdOnTop, so showAdView moves the banner to
     * the front only on its first display; onFocusGained re-fronts it separately.
     */
    public boolean adAllowed; //used for top positioning
    
    com.google.android.gms.ads.b_2 adRequest;
    
    //contains the RelativeLayout view (required to overlay AdView)
    private RelativeLayout layout; 
    
    /**
     * Built once per game in startNewGame and posted to the UI thread by showInterstitial,
     * showBannerAd and hideAdViewOnUiThread respectively; each stays null until then.
     */
    private Runnable showAdTask;
    private Runnable bannerTask;
    private Runnable hideAdTask;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //set full screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before setContentView, which Android requires; the flags
        // hide the status bar and keep the screen on while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //initialize variables
        GameState.hasFocus = false;
        // Static fields outlive an activity instance within the process, so each flag is reset
        // here rather than relying on its default value.
        GameState.paused = false;
        GameState.keyLock = false;
        GameState.exiting = false;
        GameState.destroying = false;
        
        firstFocus = true; //used to not pause game on first app open
        adAllowed = true; //used for top positioning of adView
        adView = null;
        adRequest = null;
        // These counters are reset again in createAdView at every new game.
        GameState.totalAdClicks = 0;
        GameState.totalAdsShown = 0;
        
        //the game starts at opening screen (gameStage 1)
        GameStage.current = 1;
        GameStage.cycle = 0;
        GameStage.lastCycle = 0;
        GameState.startupFlag = false;

        //define global resources
        GameState.activity = this;
        // Stored in GameState so stopWorkers and releaseResources can reach them later.
        GameState.gameView = new GameView();
        GameState.updateThread = new UpdateThread();
        GameState.renderThread = new RenderThread();

        //set layout view (used to overlay AdView manually)
        layout = new RelativeLayout(this);
        setContentView(layout);
        // RelativeLayout draws children in the order they were added, so the banner added later in
        // createAdView covers this view.
        layout.addView(GameState.gameView); //gameView is on bottom always
    }

    /**
     * Only clears flags and does not wait for the threads to end; callers join them afterwards.
     * Every reference is null-checked because releaseResources calls this a second time after some
     * references may already be null.
     */
    private void stopWorkers() {
        if(GameState.gameView != null) {
            GameState.gameView.graphicsEnabled = false;
        }

        if(GameState.updateThread != null) {
            GameState.updateThread.active = false;
            GameState.updateThread.running = false;
        }
        
        if(GameState.renderThread != null) {
            GameState.renderThread.active = false;
            GameState.renderThread.running = false;
        }
    }
    
    /**
     * Must run before any ad method, since it creates adView and the three Runnables those methods
     * use; calling showAdView or showInterstitial earlier would dereference null. Clearing
     * interstitialRequested re-enables showInterstitial for the new game.
     */
    public void startNewGame() {
        //initialize variables
        GameState.interstitialRequested = false;
        GameState.interstitialLoaded = false;
        GameState.adTouched = false;
        GameState.adHidden = true;
        GameState.adOpened = false;
        GameState.adClosed = false;
        
        //configure ads
        createAdView();
        buildAdRequest();
        createShowAdTask();
        createBannerTask();
        createHideAdTask();
        
        //start ad triggers
        GameState.startAdTriggers();
        GameState.enableAdBackKey();
    }
    
    private void createAdView() {
        adView = new AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.g);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        
        layout.addView(adView); //ad is on top
        adView.setFocusable(false);
        // Stays invisible and unfocusable until showAdView makes it visible.
        adView.setVisibility(View.INVISIBLE);
        
        GameState.totalAdClicks = 0;
        GameState.totalAdsShown = 0;
        
        GameState.adsReady = false;
        
        adView.setAdListener(new AdListener(this));
    }
    
    private void buildAdRequest() {
        adRequest = new com.google.android.gms.ads.d_2().b(com.google.android.gms.ads.b_2.a).a();
    }
    
    /**
     * The interstitialRequested guard lets the show task be posted at most once until startNewGame
     * clears the flag again.
     */
    public void showInterstitial() {
        if(!GameState.interstitialRequested) {
            GameState.interstitialRequested = true;

            GameState.adsReady = false;

            GameState.enableAdBackKey();
            
            runOnUiThread(showAdTask);
        }
    }
    
    private void createShowAdTask() {
        showAdTask = new ShowAdTask(this);
    }
    
    /**
     * Clearing adAllowed first means later showAdView calls skip this branch.
     */
    final void suspendAdOnTop() {
        adAllowed = false;
        bringAdToFront();
    }
    
    private void bringAdToFront() {
        //re-adding the view puts it on top of the others
        layout.removeView(adView);
        layout.addView(adView); //ad is on top
    }
    
    /**
     * Changes view visibility, so it must run on the UI thread. isShown is true only when the view
     * and its ancestors are visible and attached, so a banner already on screen is not shown
     * again, and a touched ad blocks re-display.
     */
    final void showAdView() {
        if(!adView.isShown() && !GameState.adTouched) {
            if(adAllowed) {
                suspendAdOnTop();
            }

            //show ad view
            adView.setVisibility(View.VISIBLE);

            adView.clearFocus();
            
            GameState.adHidden = false;
        }
    }
    
    /**
     * May be called from any thread: it posts bannerTask and marks adHidden false at once, before
     * the task has run, so adHidden reflects the request rather than what is on screen yet.
     */
    public void showBannerAd() {
        if(!adView.isShown() && !GameState.adTouched) {
            runOnUiThread(bannerTask);
            
            //banner ad is being shown now
            GameState.adHidden = false;
        }
    }
    
    private void createBannerTask() {
        bannerTask = new BannerTask(this);
    }
    
    /**
     * With gameCount 1 the banner is hidden without calling onAdHidden; with gameCount 2 or more
     * the callback runs.
     */
    final void hideAdView() {
        if(adView.isShown()) {
            adView.setVisibility(View.INVISIBLE);
            
            if(GameState.gameCount > 1) {
                GameState.onAdHidden();
            }
            
            GameState.adHidden = true;
        }
    }
    
    /**
     * Posting variant for callers off the UI thread; as in showBannerAd, adHidden and the
     * onAdHidden callback are updated before hideAdTask actually runs.
     */
    public void hideAdViewOnUiThread() {
        if(adView.isShown()) {
            runOnUiThread(hideAdTask);

            if(GameState.gameCount > 1) {
                GameState.onAdHidden();
            }

            GameState.adHidden = true;
        }
    }
    
    private void createHideAdTask() {
        hideAdTask = new HideAdTask(this);
    }

    /**
     * Repeats fall through to super. keyLock is held true across each handler call, and returning
     * true consumes menu and back so the default back handling does not occur.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //ignore key repeats
        if (event.getRepeatCount() == 0) {
            if ((keyCode == KeyEvent.KEYCODE_MENU)) {
                GameState.keyLock = true;
                GameState.gameView.onMenuKey();
                GameState.keyLock = false;
                return true;
            }
            else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                GameState.keyLock = true;
                GameState.gameView.onBackKey();
                GameState.keyLock = false;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.b();
        }
        super.onPause();
        
        // During exitApp exiting is true, so no pause or second save happens here.
        if(!GameState.exiting) {
            pauseGame();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.c();
        }
    }
    
    /**
     * Focus, not onResume, drives resuming the game; onResume only touches the ad view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus) {
            onFocusGained();
        }
        else {
            onFocusLost();
        }
    }
    
    @Override
    protected void onDestroy() {
        // destroying reads true only while releaseResources is freeing resources.
        GameState.destroying = true;
        
        releaseResources();
        
        GameState.destroying = false;
        
        super.onDestroy();
    }

    private void onFocusLost() {
        GameState.hasFocus = false;
        
        if(!GameState.exiting) {
            //game is not completely ending
            pauseGame();
        }
        
        // The empty synchronized block waits until any thread holding the gameDeque monitor
        // releases it, with keyLock raised meanwhile; it does nothing else.
        if(GameState.gameDeque != null) {
            GameState.keyLock = true;
            synchronized(GameState.gameDeque) {
                
            }
            GameState.keyLock = false;
        }
        
        GameState.stageAd = null;
    }

    private void onFocusGained() {
        GameState.hasFocus = true;

        // paused can already be true here if onPause ran before the first focus gain.
        if(firstFocus) {
            firstFocus = false;

            if(GameState.paused) {
                GameState.paused = false;
            }

            GameState.resumeGame();
        }
        else {
            GameState.keyLock = false;
            
            // The buffer refresh, graphics preload and preference reload all happen before
            // resumeGame, so the game restarts with rebuilt graphics and saved settings.
            GameState.gameView.refreshBuffer();

            GameState.paused = false;

            GameState.preloadGraphics();
            
            Preferences.load();
            
            // Stage 10 or higher re-fronts the banner; the opening stage 1 does not.
            if(GameStage.current >= 10) {
                //re-attach ad view to top
                bringAdToFront();

                // Invalidated only once more than one ad has been shown, for example totalAdsShown
                // 2.
                if(GameState.totalAdsShown > 1 && adView != null) {
                    adView.postInvalidate();
                    adView.clearFocus();
                }
            }

            GameState.resumeGame();
        }
    }
    
    private void pauseGame() {
        // The paused guard makes repeated calls harmless: onPause and onFocusLost both call this,
        // and only the first saves and halts.
        if(!GameState.paused) {
            //game is not already paused
            GameState.paused = true;
            GameState.keyLock = false;
            
            // On the opening stage 1 nothing is saved or halted; only paused and keyLock change.
            if(GameStage.current >= 2) {
                //not on title screen
                
                Preferences.save();
                
                if(GameStage.current == 1000) {
                    GameState.pauseTreasureStage();
                }
                
                //halt rendering in render thread, remembering its previous state
                GameState.renderThread.resumeActive = GameState.renderThread.active;
                GameState.renderThread.active = false;
                
                //halt update thread, remembering its previous state
                GameState.updateThread.resumeActive = GameState.updateThread.active;
                GameState.updateThread.active = false;
                
                GameState.gameView.graphicsEnabled = false;
                
                GameState.stopTimers();
                
                // At stage 10, cycle 20, the update thread is marked active for resumption
                // regardless of its earlier state, and the stage cycle restarts at 0.
                if(GameStage.current == 10 && GameStage.cycle == 20) {
                    GameState.updateThread.resumeActive = true;
                    
                    GameStage.cycle = 0;
                }
            }
        }
    }
    
    private void releaseResources() {
        // On stage 1 threads are neither stopped nor joined; only objects and caches below are
        // released. Any other stage takes the full shutdown path.
        boolean programExiting = GameStage.current != 1;
        
        if(programExiting) {
            //stop all threads
            stopWorkers();
            
            if(GameState.updateThread != null) {
                // Each of the five passes joins only while saving is true; if saving is false on
                // every pass the loop does nothing, leaving the thread for the unconditional join
                // loops below. An interrupted join retries on the next pass.
                for(int i = 0; i < 5; ++i) {
                    if(GameState.updateThread.saving) {
                        try {
                            GameState.updateThread.join();
                            
                            GameState.updateThread = null; //prevent join later
                            break;
                        }
                        catch (InterruptedException e) {
                            
                        }
                    }
                }
            }

            if(GameState.renderThread != null) {
                for(int i = 0; i < 5; ++i) {
                    if(GameState.renderThread.saving) {
                        try {
                            GameState.renderThread.join();
                            GameState.renderThread = null; //prevent later join
                            break;
                        }
                        catch (InterruptedException e) {
                            
                        }
                    }
                }
            }
            
            if(GameState.updateThread != null) {
                // Up to 25 join attempts; each InterruptedException is swallowed and retried, and
                // a successful join nulls the reference so later joins are skipped.
                for(int i = 0; i < 25; ++i) {
                    try {
                        GameState.updateThread.join();
                        GameState.updateThread = null; //prevent later join
                        break;
                    }
                    catch (InterruptedException e) {
                        
                    }
                }
            }
            
            if(GameState.renderThread != null) {
                for(int i = 0; i < 25; ++i) {
                    try {
                        GameState.renderThread.join();
                        GameState.renderThread = null; //prevent later join
                        break;
                    }
                    catch (InterruptedException e) {
                        
                    }
                }
            }
        }
        
        // Cleaning and object destruction run before the caches are released.
        ResourceCleaner.clean();
        
        //destroy all objects
        GameState.destroyObjects();
        
        SpriteCache.release();
        SoundCache.release();
        TextureCache.release();
        FontCache.release();
        EffectCache.release();
        MenuCache.release();
        ItemCache.release();
        PathCache.release();
        TreasureCache.release();
        Preferences.release();
        BitmapCache.release();
        
        // BitmapCache.releaseAll follows the plain release above only on this path.
        if(programExiting) {
            //release other resources
            BitmapCache.releaseAll();
            GameState.activity = null;
            GameState.gameView = null;

            GameState.gameDeque = null;
            GameState.currentStage = null;
            GameState.nextStage = null;
            GameState.stageAd = null;
        
            //stop all threads
            stopWorkers();
        
            // Reached only for a thread whose earlier joins were all interrupted; it is joined
            // once more without retry, and the reference is nulled either way.
            if(GameState.updateThread != null) {
                try {
                    GameState.updateThread.join();
                }
                catch(InterruptedException e) {
                    
                }

                GameState.updateThread = null;
            }

            if(GameState.renderThread != null) {
                try {
                    GameState.renderThread.join();
                }
                catch(InterruptedException e) {
                    
                }

                GameState.renderThread = null;
            }
            
            if(adView != null) {
                //releases ad resources
                adView.a();
                adView = null;
            }
        }
    }
    
    /**
     * Setting exiting first keeps the onPause and onFocusLost triggered by finish from pausing and
     * saving again. Threads are only told to stop here; joining is left to releaseResources when
     * onDestroy runs.
     */
    public void exitApp() {
        GameState.exiting = true;
        
        Preferences.save();
        
        //attempt to stop all threads
        stopWorkers();
        
        finish();
        
        System.gc();
    }
    
}
