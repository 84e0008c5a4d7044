// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps, not served): keeps the markers,
// circles and camera bounds it is given and asks its MapView to redraw them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final MapView mapView;
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Circle> circles = new ArrayList<Circle>();
    LatLngBounds cameraBounds;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        mapView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        mapView.invalidate();
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        // Padding is dropped here, unlike Google Maps, which keeps that margin around the bounds.
        cameraBounds = update.bounds;
        mapView.invalidate();
    }
}
