package com.sollatia.anlewagames.alienplants;

import com.sollatia.anlewagames.alienplants.levels.SoundManager;

/**
 * Extended thread used to play sound effects asynchronously.
 */
public final class SoundThread extends Thread {

    // The running status of asynchronous thread
    public volatile boolean running = false;

    // The ready status of the asynchronous thread
    public volatile boolean ready = false;

    // The queued status of the asynchronous thread
    public volatile boolean queued = false;

    // Volume of the sound played by the thread
    public float volume;

    // Identifier of the sound to be played by asynchronous thread
    public int soundId;

    // Priority of the asynchronously played sound
    public int priority;

    /**
     * Polls queued every 25 ms, so playback starts up to one step after a request. A new soundId,
     * volume and priority set before the flag is seen replace the earlier request. Each play is a
     * single pass (loop 0) at normal rate 1.
     */
    @Override
    public void run() {

        // Ensure that asynchronous thread is running and exit if not
        if (!running) {
            // running must be true before start(). Otherwise the thread ends at once and ready
            // stays false.
            return;
        }

        // Set the ready status of the thread
        ready = true;

        // Play the requested sounds repeatedly
        do {
            // Check if the thread is ready and queued with work
            if (ready && queued) {

                // Set the queued status to false
                queued = false;

                // Play previously loaded and assigned sound to this thread
                SoundManager.soundPool.play(soundId, volume, volume, priority, 0, 1);
            }
            try {
                // Wait for 25 milliseconds (to allow other threads to execute their code)
                Thread.sleep(25);
            } catch (InterruptedException ignored) {
            }
        } while (running);
    }
}
