// Stand-in for com.flurry.android.FlurryAgent (Flurry analytics, not served):
// events go to the log only; only the members the app calls.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.d("FlurryAgent", eventId + " " + parameters + (timed ? " (timed)" : ""));
    }

    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", eventId);
    }
}
