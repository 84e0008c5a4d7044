package net.galderex.mobile.screens.leaderboard.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.i;
import com.google.android.gms.common.internal.ax;
import com.google.android.gms.common.util.k;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.h;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.FragmentLayout;

import ru.fennevex.mobile.R;

/**
 * Shows a map of the player's search area when Play Services is available, and otherwise swaps in
 * a fallback view.
 */
@FragmentLayout(value = R.layout.fragment_leaderboard_map)
@PresenterBinding(value = LeaderboardMapPresenter.class)
public class LeaderboardMapFragment
    extends BaseFragment<LeaderboardMapPresenter>
    implements LeaderboardMapView {

    @BindView
    com.google.android.gms.maps.MapView mapView;
    @BindView
    View noPlayServicesAvailableView;

    com.google.android.gms.maps.c_2 googleMap;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every lifecycle forwarder below repeats this check, so the map delegate is only driven
        // when Play Services was available here too.
        if (isPlayServicesAvailable()) {
            mapView.setVisibility(View.VISIBLE);
            noPlayServicesAvailableView.setVisibility(View.GONE);

            h.a(view.getContext());

            // The map's creation can touch disk on this thread, so StrictMode is loosened just for
            // that and the previous policy is restored in finally, even if creation throws.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitAll().build());
            try {
                mapView.a.a(savedInstanceState);
                if (mapView.a.a == null) {
                    // The map could not be created: show the Play Services error text and, if possible, a button to resolve it
                    i apiAvailability = com.google.android.gms.common.a_2.a();
                    Context context = mapView.getContext();
                    int statusCode = apiAvailability.a(context);
                    String errorMessage = ax.c(context, statusCode);
                    String buttonText = ax.e(context, statusCode);
                    LinearLayout layout = new LinearLayout(mapView.getContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                        FrameLayout.LayoutParams.WRAP_CONTENT));
                    mapView.addView(layout);
                    TextView messageView = new TextView(mapView.getContext());
                    messageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                             FrameLayout.LayoutParams.WRAP_CONTENT));
                    messageView.setText(errorMessage);
                    layout.addView(messageView);
                    // A null intent means the status has no resolution, so only the message is
                    // shown.
                    Intent intent = i.a(context, statusCode, null);
                    if (intent != null) {
                        Button button = new Button(context);
                        button.setId(android.R.id.button1);
                        button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                            FrameLayout.LayoutParams.WRAP_CONTENT));
                        button.setText(buttonText);
                        layout.addView(button);
                        button.setOnClickListener(new com.google.android.gms.a.i(context, intent));
                    }
                }
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }

            MapReadyCallback callback = new MapReadyCallback(this);
            // Getting the map is only allowed on the main thread, and onViewCreated runs there.
            if (!k.a()) {
                throw new IllegalStateException("getMapAsync() must be called on the main thread");
            }
            // Deliver the callback now if the map is ready, otherwise queue it until it is
            com.google.android.gms.maps.g_2 mapDelegate = mapView.a;
            if (mapDelegate.a != null) {
                mapDelegate.a.a(callback);
            } else {
                mapDelegate.d.add(callback);
            }
        } else {
            mapView.setVisibility(View.GONE);
            noPlayServicesAvailableView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isPlayServicesAvailable()) {
            mapView.a.b();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isPlayServicesAvailable()) {
            mapView.a.c();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mapView may already be null if the view was unbound before this runs.
        if (mapView != null && isPlayServicesAvailable()) {
            mapView.a.f();
        }

        // Dropping both references keeps the fragment from holding the map after destruction, and
        // makes isMapReady report false.
        mapView = null;
        googleMap = null;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (isPlayServicesAvailable()) {
            mapView.a.g();
        }
    }

    @Override
    public final void showSearchArea(final LatLng latLng,
                                     final int radiusKm) {
        // A null position is ignored, leaving the current map untouched.
        if (latLng != null) {
            try {
                // Clears earlier markers and circles so repeated calls don't pile up overlays.
                googleMap.a.a();
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.f_2(e);
            }

            final MarkerOptions markerOptions = new MarkerOptions();
            if (latLng == null) {
                throw new IllegalArgumentException("latlng cannot be null - a position is required.");
            }
            markerOptions.a = latLng;
            // An anchor of 0.5/0.5 centres the marker icon on the position.
            markerOptions.c = 0.5F;
            markerOptions.d = 0.5F;
            markerOptions.b = com.google.android.gms.maps.model.b_2.a();
            markerOptions.e = true;
            googleMap.a(markerOptions);

            final CircleOptions circleOptions = new CircleOptions();
            circleOptions.a = latLng;
            // The value goes straight into the circle radius, which the map reads in metres, so
            // radiusKm is not converted here.
            circleOptions.b = radiusKm;
            circleOptions.c = 0;
            circleOptions.e = true;
            // ARGB fill: 0x55 alpha makes the grey translucent, and stroke width 0 draws no
            // outline.
            circleOptions.d = 0x55888888;
            googleMap.a(circleOptions);

            // Moving radius*sqrt(2) along the 225° and 45° diagonals gives the corners of a square
            // whose sides lie radius from the centre, so the circle fits inside the camera bounds.
            // For radius 1000 each corner is about 1414 away.
            double radius = radiusKm;
            LatLng southWestLatLng = com.google.maps.android.a_2.a(latLng,
                                                                  Math.sqrt(2.0) * radius,
                                                                  225.0);

            LatLng northEastLatLng = com.google.maps.android.a_2.a(latLng,
                                                                  radius * Math.sqrt(2.0),
                                                                  45.0);

            LatLngBounds latLngBounds = new LatLngBounds(southWestLatLng,
                                                         northEastLatLng);
            com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b_2.a(latLngBounds);
            try {
                googleMap.a.a(cameraUpdate.a);
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.f_2(e);
            }
        }
    }

    @Override
    public final boolean isMapReady() {
        // True only after the map callback has set googleMap and before onDestroy clears it.
        return googleMap != null;
    }

    private boolean isPlayServicesAvailable() {
        // 0 is the "success" status from the availability check.
        return com.google.android.gms.common.a_2.a()
                                               .a(getContext()) == 0;
    }

}
