package com.sollatia.anlewagames.alienplants;

/**
 * Keeps the activity so this call can run later; adView and adRequest are read at run time.
 */
final class ViewUpdateRunnable implements Runnable {

    // Main activity of the game
    private Main main;

    ViewUpdateRunnable(Main main) {

        this.main = main;
    }

    @Override
    public void run() {

        // load ad in this activity
        main.adView.a(main.adRequest);
    }
}
