package com.sollatia.anlewagames.alienplants;

import android.view.View;

/**
 * Only hides the view; it stays in the layout, and ViewAttacher removes it before adding it again.
 */
final class ViewHider implements Runnable {

    // Main activity of the game
    private Main main;

    ViewHider(Main main) {

        this.main = main;
    }

    @Override
    public void run() {

        // Hide the ad view
        main.adView.setVisibility(View.INVISIBLE);
    }
}
