package net.galderex.mobile.screens.leaderboard.map;

import com.google.android.gms.maps.model.LatLng;

import net.galderex.mobile.mvp.presenter.RxPresenter;
import net.galderex.mobile.screens.leaderboard.main.LeaderboardLoader;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Presenter of the leaderboard map: each answer of the leaderboard service is drawn as the area
 * around the player's position in which players were found. The last area is kept, so a map that
 * becomes ready later still shows it.
 */
public class LeaderboardMapPresenter extends RxPresenter<LeaderboardMapView> {

    LatLng searchCenter;
    /**
     * In metres.
     */
    int searchRadius;
    private Subscription leadersSubscription;

    @Override
    protected void onTakeView(LeaderboardMapView view) {
        super.onTakeView(view);
        final LeaderboardLoader loader = LeaderboardLoader.getInstance();
        // The view is read at each answer; with no view the area is only stored. The centre is the
        // position sent with the last request. Example: 2.5 km becomes 2500 m.
        leadersSubscription = loader.leaders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(leaders -> setSearchArea(getView(),
                        new LatLng(loader.getLatitude(), loader.getLongitude()),
                        // The service gives the distance in kilometres; the map circle takes metres.
                        (int) Math.round(leaders.getDistance() * 1000)), error -> { });
        registerSubscription(leadersSubscription);
    }

    @Override
    protected void onDropView() {
        unregisterSubscription(leadersSubscription);
        super.onDropView();
    }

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
        // Before the first answer there is nothing to draw.
        if (searchCenter != null) {
            view.showSearchArea(searchCenter, searchRadius);
        }
    }
}
