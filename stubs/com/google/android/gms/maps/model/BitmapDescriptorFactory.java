// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps, not
// served): only the default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(HUE_RED);
    }
}
