package net.galderex.mobile.screens.leaderboard.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Keeps the map once it is created and shows the last known search area on it.
 */
final class MapReadyCallback implements OnMapReadyCallback {
    final LeaderboardMapFragment fragment;

    MapReadyCallback(LeaderboardMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, so the fragment already holds the map when the presenter asks it to draw.
        fragment.googleMap = googleMap;
        fragment.presenterDelegate.getPresenter().onMapReady(fragment);
    }
}
