package net.galderex.mobile.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.analytics.firebase.FirebaseHolder;

/**
 * Sends screens and events to every analytics service the app reports to. Events are queued and
 * sent on {@link #flushAnalytics()}.
 */
public final class AnalyticsBroadcaster {

    private static AnalyticsBroadcaster instance;

    /**
     * Each entry is {event name, params map}; flushAnalytics casts both back.
     */
    private final List<Object[]> pending = new ArrayList<>();

    private AnalyticsBroadcaster() {
    }

    public static synchronized AnalyticsBroadcaster getInstance() {
        if (instance == null) {
            instance = new AnalyticsBroadcaster();
        }
        return instance;
    }

    public void logScreen(String screen) {
        // A screen is sent as an event named after it, with no parameters.
        logEvent(screen, new HashMap<>());
    }

    public void logEventDetail(String event, String label, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(label, value);
        logEvent(event, params);
    }

    public void logEventValue(String event, String label, long value) {
        Map<String, Object> params = new HashMap<>();
        params.put(label, value);
        logEvent(event, params);
    }

    public synchronized void logEvent(String event, Map<String, Object> params) {
        // The map is queued as given, not copied, so later changes to it are sent.
        pending.add(new Object[]{event, params});
    }

    /**
     * Sends all queued events.
     */
    @SuppressWarnings("unchecked")
    public void flushAnalytics() {
        List<Object[]> events;
        // The queue is taken and cleared under the lock and sent outside it. Events logged
        // meanwhile wait for the next flush.
        synchronized (this) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] e : events) {
            String name = (String) e[0];
            Map<String, Object> params = (Map<String, Object>) e[1];
            Map<String, String> flurryParams = new HashMap<>();
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                // Values go as text: a long 42 is sent as "42", null as "null".
                flurryParams.put(p.getKey(), String.valueOf(p.getValue()));
                bundle.putString(p.getKey(), String.valueOf(p.getValue()));
            }
            // false marks the Flurry event as not timed.
            FlurryAgent.logEvent(name, flurryParams, false);
            FirebaseHolder.analytics.logEvent(name, bundle);
        }
    }

    /**
     * Drops queued events and the user identity, e.g. on logout.
     */
    public synchronized void resetAnalytics() {
        pending.clear();
        // null clears the Firebase user id.
        FirebaseHolder.analytics.setUserId(null);
    }

    /**
     * Shows an in-app message from the analytics service, when it has one for this user; the
     * services the app reports to have none to offer, so queued events are sent instead.
     */
    public void showNotification(Activity activity) {
        // Only a live activity triggers sending; otherwise the queue stays as it is.
        if (activity != null && !activity.isFinishing()) {
            flushAnalytics();
        }
    }
}
