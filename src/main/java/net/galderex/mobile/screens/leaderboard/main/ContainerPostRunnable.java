package net.galderex.mobile.screens.leaderboard.main;

import android.view.View;

/**
 * Runs once the screen is laid out: the list sheet peeks up to the bottom edge of the map, so the
 * map stays visible above the collapsed list.
 */
final class ContainerPostRunnable implements Runnable {
    final LeaderboardFragment fragment;
    final View root;

    ContainerPostRunnable(LeaderboardFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void run() {
        // The views may be unbound by the time the posted run happens.
        if (fragment.bottomSheet != null && fragment.mapContainer != null) {
            // Example: a 1920 px root with a 1200 px map gives a 720 px peek. A map taller than
            // the root gives 0.
            int peekHeight = root.getHeight() - fragment.mapContainer.getHeight();
            fragment.bottomSheet.setPeekHeight(Math.max(peekHeight, 0));
        }
    }
}
