package com.sollatia.anlewagames.alienplants;

import android.view.View;

import com.sollatia.anlewagames.alienplants.levels.GameRenderer;
import com.sollatia.anlewagames.alienplants.levels.GameState;
import com.google.ads.b;

final class AdVisibilityListener implements b {

    // Main activity of the game
    private Main main;

    // Initializes a new instance of this class
    AdVisibilityListener(Main main) {

        this.main = main;
    }

    @Override
    public void a() {

        // hasAnimatedBackground is cleared on every call. The view is re-added only if hidden and
        // screenState is 1000, 990 while not playing, or 10 to 50. The && binds before ||. The redraw
        // flag makes the next frame lock the whole surface.
        GameRenderer.hasAnimatedBackground = false;

        // Check if the banner is not visible and the game is in one of the modes showing it
        if (main.adView.getVisibility() != View.VISIBLE &&
                (GameState.screenState == 1000 ||
                        GameState.screenState == 990 && !GameRenderer.isPlaying ||
                        GameState.screenState >= 10 &&
                                GameState.screenState <= 50)) {

            // Remove the advertisement view
            main.layout.removeView(main.adView);

            // Add the advertisement view again
            main.layout.addView(main.adView, GameRenderer.screenWidth, GameRenderer.topOffset);

            // Set the visibility of the view to visible
            main.adView.setVisibility(View.VISIBLE);

            // Clear the focus of the advertisement view
            main.adView.clearFocus();

            // redraw the background view
            GameRenderer.needsBackgroundRedraw = true;
        }
    }

    @Override
    public void b() {

        // Sets hasAnimatedBackground and hides the view but leaves it in the layout.
        GameRenderer.hasAnimatedBackground = true;

        // Hide the advertisement view if it is visible
        if (main.adView.getVisibility() == View.VISIBLE) {

            // Hide the ad view
            main.adView.setVisibility(View.INVISIBLE);
        }
    }
}
