package net.galderex.mobile.screens.leaderboard.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * The map of the leaderboard screens: shows the area in which players were searched.
 */
public interface LeaderboardMapView {
    /**
     * In metres; the presenter converts the service's kilometres.
     */
    void showSearchArea(LatLng latLng, int radiusMeters);

    boolean isMapReady();
}
