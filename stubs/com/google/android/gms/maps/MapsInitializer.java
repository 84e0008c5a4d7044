// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps, not served): nothing to
// set up for the stand-in map.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        // Always reports success (0).
        return 0;
    }
}
