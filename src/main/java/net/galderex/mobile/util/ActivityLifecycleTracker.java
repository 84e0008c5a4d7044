package net.galderex.mobile.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether any activity of the app is started (the app is in the foreground). The
 * application registers it once with {@link #register(Application)}.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

    /**
     * Activities between onStart and onStop. Above zero means foreground, and the count never goes
     * below zero.
     */
    private static int startedActivities;

    private static boolean registered;

    private ActivityLifecycleTracker() {
    }

    public static synchronized void register(Application application) {
        // Registering twice would count every start twice, so the flag keeps one registration per
        // process.
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public static synchronized boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Locks the class so the count agrees with the static synchronized methods.
        synchronized (ActivityLifecycleTracker.class) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityLifecycleTracker.class) {
            // A stop with no counted start, such as for an activity started before registration,
            // must not drive the count negative.
            if (startedActivities > 0) {
                startedActivities--;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
