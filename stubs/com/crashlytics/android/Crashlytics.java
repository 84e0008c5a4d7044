// Stand-in for com.crashlytics.android.Crashlytics (crash reporter, not served):
// messages go to the log only; only the members the app calls.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static String userIdentifier;

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.d("Crashlytics", msg);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
