package net.galderex.mobile.screens;

import android.view.View;

/**
 * Tapping the pulsar shows or hides the second blur layer over it.
 */
final class PulsarClickListener implements View.OnClickListener {

    final GeoLeaderboardFragment fragment;

    PulsarClickListener(GeoLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        View blur = fragment.blurView2;
        // blurView2 can be null when the fragment has no view.
        if (blur != null) {
            // Only VISIBLE counts as shown, so an INVISIBLE layer becomes VISIBLE on the next tap.
            blur.setVisibility(blur.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
