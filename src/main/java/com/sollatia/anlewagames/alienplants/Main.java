package com.sollatia.anlewagames.alienplants;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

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
import com.google.ads.AdView;
import com.google.ads.e;
import com.google.ads.f;

/**
 * Main game entry point that handles creation, pausing and resuming of the game.
 */
public class Main extends Activity {
	/**
	 * The view to display the ad.
	 */
	public AdView adView;
	/**
	 * The actual drawing surface that takes care of events and drawing to screen.
	 */
	private GameView gameView;
	/**
	 * The thread to use for drawing.
	 */
	private GameThread loopThread;
	/**
	 * The thread to use for sound and logic.
	 */
	private SoundThread logicThread;
	/**
	 * Stores the request to perform with the ad banner.
	 */
	e adRequest;
	/**
	 * Contains the GameView and AdView instances.
	 */
	RelativeLayout layout;
	/**
	 * Updates the screen on the UI thread.
	 */
	private Runnable screenUpdateTask;
	/**
	 * Attaches a View to this Activity's window.
	 */
	private Runnable showBannerTask;
	/**
	 * Hides a View from appearing on this Activity's window.
	 */
	private Runnable hideBannerTask;
	private void handlePause() {
		// screenState 1 is the value onCreate sets, so pausing at that stage stops both threads and
		// finishes the activity instead of suspending it.
		if(GameState.screenState == 1) {
			loopThread.running = false;
			gameView.touchHandled = false;
			logicThread.running = false;
			exitGame();
		} else {
			// isPaused is what onWindowFocusChanged checks to undo this pause when focus returns.
			GameRenderer.isPaused = true;
			SoundManager.stopAll();
			logicThread.ready = false;
			
			if(GameState.screenState>=10 && GameState.screenState!=990&&GameState.screenState!=20) {
				suspendGame();
				if(GameState.screenState==10) {
					if(GameState.dialogState == 20) {
						GameState.dialogState = 0;
					}
				} else if(GameState.screenState==1000) {
					if(GameState.dialogState==0) {
						if(GameRenderer.dpadState==20)
							GameView.resetSession();
						if(GameRenderer.extraShotState==20)
							GameView.adjustSpeed();
						GameRenderer.showHints = true;
						GameState.dialogState = 30;
						// The panel position is scaled to the screen; with scaleY 1.5 it is placed
						// at 945.
						GameRenderer.setSubpanelY(630.0f * GameRenderer.scaleY);
						GameRenderer.moveMenuButtonToMenu();
						gameView.drawScene();
					}
					// The resume data is saved only once per game over, because isGameOver is
					// cleared right after saving.
					if(GameRenderer.isGameOver && (GameState.dialogState==0 || GameState.dialogState==10 || GameState.dialogState==30)) {
						ResumeStorage.saveResume();
						GameRenderer.isGameOver = false;
					}
				}
			}
		}
	}
	
	/**
	 * Resets the fps counter of the loop thread.
	 */
	public final void pauseLoop() {
		loopThread.resetFpsCounter();
	}
	/**
	 * Starts the logic and loop threads.
	 */
	public final void startGame() {
		logicThread.running = true;
		// A Thread can be started only once, so calling startGame a second time on the same
		// threads throws IllegalThreadStateException.
		logicThread.start();
		SoundManager.soundRequest = logicThread;
		loopThread.running = true;
		gameView.touchHandled = false;
		loopThread.start();
	}
	/**
	 * Reenables all game logic and drawing on loop thread to resume game.
	 */
	public final void resumeGame() {
		// startTime is reset so that timing is measured from the moment of resuming.
		GameRenderer.startTime = System.currentTimeMillis();
		loopThread.loaded = true;
		gameView.touchHandled = false;
		logicThread.ready = true;
	}
	/**
	 * Stops drawing on the loop thread and resets touch handling.
	 */
	public final void suspendGame() {
		loopThread.loaded = false;
		gameView.touchHandled = false;
	}
	/**
	 * Enables game logic on the logic thread.
	 */
	public final void enableLogic() {
		logicThread.ready = true;
	}
	/**
	 * Reports if game is currently running in loop thread.
	 */
	public final boolean isLoopRunning() {
		return loopThread.loaded;
	}
	/**
	 * Tells the activity to update the screen.
	 * It posts the {@link ViewUpdateRunnable} to {@link #runOnUiThread(Runnable)}.
	 */
	public final void postScreenUpdate() {
		runOnUiThread(screenUpdateTask);
	}
	/**
	 * Tells the activity to show the ad banner.
	 * It posts the {@link ViewAttacher} to {@link #runOnUiThread(Runnable)}.
	 */
	public final void postShowBanner() {
		// onCreate sets hasAnimatedBackground, so the banner stays hidden until that flag is
		// cleared.
		if(!GameRenderer.hasAnimatedBackground)
			runOnUiThread(showBannerTask);
	}
	/**
	 * Hides the ad banner.
	 * It posts the {@link ViewHider} to {@link #runOnUiThread(Runnable)}.
	 */
	public final void postHideBanner() {
		runOnUiThread(hideBannerTask);
	}
	/**
	 * Stops the sound, suspends the logic and loop threads, then finishes this activity.
	 */
	public final void exitGame() {
		SoundManager.stopAll();
		suspendGame();
		logicThread.ready = false;
		this.finish();
		
		// Try to release as much memory in resources as possible.
		System.gc();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
		// Static game state outlives the activity within the process, so it is reset on every
		// creation.
		GameState.screenState = 1;
		GameState.dialogState = 0;
		GameState.pageState = 0;
		GameRenderer.isPaused = false;
		
		// Window features must be requested before setContentView, which Android otherwise rejects
		// with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);

		gameView = new GameView(this);        
		loopThread = new GameThread(gameView);
		logicThread = new SoundThread();
		
		GameRenderer.hasAnimatedBackground = true;
		
		adView = new AdView(this, f.a, "YOUR_AD_PUBLISHER_ID");
		adView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		adView.a(new AdVisibilityListener(this));
		screenUpdateTask = new ViewUpdateRunnable(this);
		showBannerTask = new ViewAttacher(this);
		hideBannerTask = new ViewHider(this);
		layout = new RelativeLayout(this);
		
		setContentView(layout);
		
		adRequest = new e();
        adRequest.a();
		
		postScreenUpdate();
		postHideBanner();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		suspendGame();
		logicThread.ready = false;
		loopThread.running = false;
		gameView.touchHandled = false;
		logicThread.running = false;
		
		// join() is retried after an InterruptedException until both threads have ended, so the
		// static pools released below are never freed while a thread may still be using them.
		while(true) {
	        try {
	        	loopThread.join();
	        	while(true) {
	        		logicThread.join();
	        		break;
	        	}
	        	break;
	        } catch (InterruptedException e) {}
		}
		
		// Getting rid of allocations
        GameRenderer.releaseAll();
        ResumeStorage.clearHandles();
        BackgroundScroller.release();
        ProtoshipManager.release();
        WaveSpawner.clear();
        ProtoshipWeapon.clear();
        EnemyBulletPool.clearPools();
        BonusPool.clear();
        ExplosionPool.releasePools();
        Assets.release();
        SoundManager.release();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event is handled, so holding a key acts once; returning true keeps
		// BACK from finishing the activity.
		if(event.getRepeatCount()==0) {
			if(keyCode==KeyEvent.KEYCODE_MENU) {
				gameView.handleBack();
				return true;
			}
			if(keyCode==KeyEvent.KEYCODE_BACK) {
				gameView.handleNext();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		handlePause();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!hasFocus) {
			// Window lost focus
			if(loopThread.loaded)
				handlePause();
			layout.removeAllViews();
		} else {
			// A View can have only one parent, so adView is removed before being added back with
			// the current size.
			layout.removeView(adView);
			layout.addView(gameView);
			// A zero width or offset means the screen size is not known yet, so the banner falls
			// back to default layout parameters.
			if(GameRenderer.screenWidth==0 || GameRenderer.topOffset==0)
				layout.addView(adView);
			else
				layout.addView(adView, GameRenderer.screenWidth, GameRenderer.topOffset);
			gameView.drawScene();
			GameRenderer.needsBackgroundRedraw = true;
			adView.clearFocus();
			if(GameRenderer.isPaused) {
				GameRenderer.isPaused = false;
				if(!loopThread.loaded) {
					// Music resumes only for screenState 10 to 989 while pageState is 1 to 199.
					if(GameState.screenState>=10 && GameState.screenState < 990 && GameState.pageState > 0 && GameState.pageState < 200)
						SoundManager.startMusic();
					if(GameState.screenState>=10 && GameState.screenState!=990&&GameState.screenState!=20 && GameState.dialogState == 0 && GameState.pageState!=210)
						resumeGame();
					else
						enableLogic();	
				} else {
					enableLogic();
				}
			}
		}
	}
}
