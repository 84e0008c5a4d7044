package net.galderex.mobile.chat.notification.internal.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Releases an activity's notification queue when the activity is destroyed; registered with each
 * application once.
 */
final class ApplicationHookImpl implements ApplicationHook, Application.ActivityLifecycleCallbacks {

    private Application attached;

    @Override
    public void attach(final Application application) {
        // Attaching the same application again does nothing, so the callbacks are never registered
        // twice.
        if (application == null || application == attached) {
            return;
        }
        // On a new application the old one is unregistered first, so only one application calls
        // back.
        if (attached != null) {
            attached.unregisterActivityLifecycleCallbacks(this);
        }
        attached = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only destruction needs handling; the other lifecycle callbacks are left empty.
        NotificationQueue.release(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
