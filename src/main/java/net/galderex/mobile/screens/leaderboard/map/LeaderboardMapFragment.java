/*
 * Shows a search area on a Google map: a default marker and a translucent grey circle at a given
 * point, with the camera fitted around the circle. Every lifecycle callback checks Play services
 * again and passes the call on to the MapView only when they report SUCCESS; otherwise the
 * fallback view is shown instead of the map. googleMap stays null until it is assigned after
 * getMapAsync, and isMapReady reports this. showSearchArea uses googleMap directly, so callers
 * need isMapReady to be true first. onDestroy drops both the map view and the map.
 */
package net.galderex.mobile.screens.leaderboard.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.ScreenTitle;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_leaderboard_map)
@PresenterBinding(value = LeaderboardMapPresenter.class)
public class LeaderboardMapFragment
    extends BaseFragment<LeaderboardMapPresenter>
    implements LeaderboardMapView {

    /**
     * Assigned by the view binding and set to null again by its unbind and by onDestroy.
     */
    @BindView(R.id.map_view)
    com.google.android.gms.maps.MapView mapView;
    @BindView(R.id.no_ps_available)
    View noPlayServicesAvailableView;

    /**
     * Null until the map has been handed over, and null again after onDestroy.
     */
    GoogleMap googleMap;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without Play services the MapView is never created or forwarded any lifecycle calls, and
        // the fallback view is shown in its place.
        if (isPlayServicesAvailable()) {
            mapView.setVisibility(View.VISIBLE);
            noPlayServicesAvailableView.setVisibility(View.GONE);

            // Sets up the maps library so that factories such as BitmapDescriptorFactory and
            // CameraUpdateFactory can be used later in showSearchArea.
            MapsInitializer.initialize(view.getContext());

            // The thread policy is relaxed to permit everything only around MapView.onCreate. The
            // finally block restores the saved policy even if onCreate throws, so the rest of the
            // main thread keeps its StrictMode checks.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                mapView.onCreate(savedInstanceState);
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }

            MapReadyCallback callback = new MapReadyCallback(this);
            // Getting the map is only allowed on the main thread, and onViewCreated runs there.
            // The callback runs now if the map is ready, otherwise once it is.
            mapView.getMapAsync(callback);
        } else {
            mapView.setVisibility(View.GONE);
            noPlayServicesAvailableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isPlayServicesAvailable()) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isPlayServicesAvailable()) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mapView can already be null here, because the binding's unbind also clears it.
        if (mapView != null && isPlayServicesAvailable()) {
            mapView.onDestroy();
        }

        // Dropping the references keeps the destroyed view and map from being held by the
        // fragment.
        mapView = null;
        googleMap = null;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (isPlayServicesAvailable()) {
            mapView.onLowMemory();
        }
    }

    @Override
    public final void showSearchArea(final LatLng latLng,
                                     final int radiusMeters) {
        // A null point does nothing and leaves whatever the map already shows.
        if (latLng != null) {
            // Removes the previous marker and circle so only one search area is visible at a time.
            googleMap.clear();

            final MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            // Centres the icon on the point rather than placing its bottom tip there.
            markerOptions.anchor(0.5F, 0.5F);
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            markerOptions.visible(true);
            googleMap.addMarker(markerOptions);

            final CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(latLng);
            // The value goes straight into the circle radius, which the map reads in metres, as
            // the presenter gives it.
            circleOptions.radius(radiusMeters);
            // A stroke width of zero draws no outline, only the fill.
            circleOptions.strokeWidth(0);
            circleOptions.visible(true);
            // The colour is ARGB: an alpha of 0x55 (85 of 255, about a third opaque) over mid
            // grey.
            circleOptions.fillColor(0x55888888);
            googleMap.addCircle(circleOptions);

            // The corners lie r times root 2 from the centre at bearings 225 (south-west) and 45
            // (north-east), which puts each side of the bounds about r from the centre. For
            // example, radius 1000 gives corners about 1414 m away, roughly 1000 m south and west
            // and 1000 m north and east, so the circle just fits.
            double radius = radiusMeters;
            LatLng southWestLatLng = SphericalUtil.computeOffset(latLng,
                                                                  Math.sqrt(2.0) * radius,
                                                                  225.0);

            LatLng northEastLatLng = SphericalUtil.computeOffset(latLng,
                                                                  radius * Math.sqrt(2.0),
                                                                  45.0);

            LatLngBounds latLngBounds = new LatLngBounds(southWestLatLng,
                                                         northEastLatLng);
            // Zero padding lets the circle touch the edges of the visible map.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 0);
            googleMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public final boolean isMapReady() {
        return googleMap != null;
    }

    /**
     * Any result other than SUCCESS, for example a missing or outdated Play services, counts as
     * unavailable.
     */
    private boolean isPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance()
                                               .isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS;
    }

}
