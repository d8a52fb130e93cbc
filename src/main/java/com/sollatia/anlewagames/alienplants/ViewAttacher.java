package com.sollatia.anlewagames.alienplants;

import android.view.View;

import com.sollatia.anlewagames.alienplants.levels.GameRenderer;

/**
 * Re-adding sizes the view screenWidth wide and topOffset high, the strip the game loop skips
 * unless a full redraw is set.
 */
final class ViewAttacher implements Runnable {

    // Main activity of the game
    private Main main;

    ViewAttacher(Main main) {

        this.main = main;
    }

    @Override
    public void run() {

        // remove the banner view first
        main.layout.removeView(main.adView);

        // add the banner view again
        main.layout.addView(main.adView, GameRenderer.screenWidth, GameRenderer.topOffset);

        // display the banner
        main.adView.setVisibility(View.VISIBLE);

        // remove the focus
        main.adView.clearFocus();
    }
}
