package net.galderex.mobile.screens;

import timber.log.Timber;

/**
 * Logs the time at which a screen came to the foreground.
 */
final class TimestampLogger implements Runnable {

    @Override
    public void run() {
        // Logs wall-clock milliseconds at debug level; Timber writes it only to planted trees.
        Timber.d("Resumed at %d", System.currentTimeMillis());
    }
}
