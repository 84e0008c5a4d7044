package net.galderex.mobile.screens.leaderboard.map;

import com.google.android.gms.maps.model.LatLng;

import net.galderex.mobile.mvp.presenter.RxPresenter;

/**
 * Presenter of the leaderboard map. It remembers the last search area, so a map that becomes ready
 * later (or is recreated) can still show it.
 */
public class LeaderboardMapPresenter extends RxPresenter<LeaderboardMapView> {

    LatLng searchCenter;
    int searchRadius;

    /**
     * Stores the search area and shows it when the map is ready; otherwise the map asks for it
     * through {@link #onMapReady(LeaderboardMapView)}.
     */
    public void setSearchArea(LeaderboardMapView view, LatLng center, int radius) {
        searchCenter = center;
        searchRadius = radius;
        if (view != null && view.isMapReady()) {
            view.showSearchArea(center, radius);
        }
    }

    void onMapReady(LeaderboardMapView view) {
        if (searchCenter != null) {
            view.showSearchArea(searchCenter, searchRadius);
        }
    }
}
