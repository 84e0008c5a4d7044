// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps, not served): the
// image of a marker; here only a colour hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
