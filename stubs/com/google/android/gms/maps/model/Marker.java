// Stand-in for com.google.android.gms.maps.model.Marker (Google Maps, not served): a marker added
// to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }
}
