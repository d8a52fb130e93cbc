/*
 * Drives the app for the tests. It builds and sets up Main through Robolectric, gives it window
 * focus and takes the GameView as the layout's first child, then feeds that view touches and Main
 * keys. Every action ends by idling the main looper, so posted work runs before the caller
 * asserts. waitFor polls its condition every 20 ms, idling the looper on each pass, and fails
 * after 90 seconds. tap first waits until the view has taken the last touch, so two taps never
 * overlap.
 */
package com.sollatia.anlewagames.alienplants;

import static org.junit.Assert.fail;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sollatia.anlewagames.alienplants.graphics.StaticSprite;
import com.sollatia.anlewagames.alienplants.levels.GameState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Launches Main as Android does, with the display stand-in, and touches and keys it.
 */
public final class Game {

    final ActivityController<Main> controller;
    final Main main;
    GameView view;

    private Game() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        main.onWindowFocusChanged(true);
        view = (GameView) main.layout.getChildAt(0);
    }

    /**
     * A game started and waited for until its main menu is on screen.
     */
    public static Game start() {
        Game game = new Game();
        game.waitFor(() -> GameState.screenState == 10 && game.main.isLoopRunning(), "the main menu");
        return game;
    }

    public void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted during the last pass has also
        // run.
        ShadowLooper.idleMainLooper();
    }

    void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, and the event is recycled once the view
        // has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Touches the middle of a sprite once the loop has taken the last touch.
     */
    public void tap(StaticSprite sprite) {
        waitFor(() -> !view.touchHandled, "the last touch to be taken");
        // Midpoint of the sprite's box: for example, x 100 and right 300 give a touch at 200.
        float x = (sprite.x + sprite.getRight()) / 2, y = (sprite.y + sprite.getBottom()) / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    public void key(int keyCode) {
        main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ShadowLooper.idleMainLooper();
    }

    public void stop() {
        // Pauses, stops and destroys the activity, then idles so that the teardown callbacks run.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
