/*
 * Queues login analytics events on a lazily created singleton and sends them in one pass on flush.
 * Equality by name means only the first event of each name is kept, in insertion order. flush
 * drops the button click when login succeeded, skips social markers, sends login_success with
 * source and timing, sends the rest as detail or screen events, then flushes analytics and empties
 * the queue.
 */
package net.galderex.mobile.screens.nativelogin.inapp;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import timber.log.Timber;

public class LoginEventTracker {

    private static volatile LoginEventTracker uniqueInstance;
    private Set<LoginEvent> events;

    private LoginEventTracker() {
        events = new LinkedHashSet<>();
    }

    // Double-checked locking singleton
    public static LoginEventTracker getInstance() {
        if (uniqueInstance == null) {
            synchronized (LoginEventTracker.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new LoginEventTracker();
                }
            }
        }
        return uniqueInstance;
    }

    public final void addEvent(String name, String labels, String value) {
        // An event whose name is already queued is not added, so its labels and value are lost.
        events.add(new LoginEvent(name, labels, value));
    }

    public final void flush() {
        Timber.i("login events flush");
        // Only a plain LoginEvent named login_success matches, since equality also compares class.
        final boolean successLogin = events.contains(new LoginEvent("login_success"));
        for (LoginEvent event : events) {

            if ("login_button_click".equals(event.name) && successLogin) continue;

            // Social network markers only determine the source of a successful login
            if (event instanceof SocialLoginEvent) continue;

            if ("login_success".equals(event.name)) {
                Map<String, Object> getLoginSuccessParams = new HashMap<>();

                // The first social marker in this fixed order wins; with none the login counts as
                // a Galderex account.
                final String loginSuccessAppSource = events.contains(new SocialLoginEvent(SocialNetwork.FB)) ? "facebook" :
                        events.contains(new SocialLoginEvent(SocialNetwork.G_PLUS)) ? "google" :
                                events.contains(new SocialLoginEvent(SocialNetwork.VK)) ? "vkontakte" :
                                        events.contains(new SocialLoginEvent(SocialNetwork.MS)) ? "microsoft_live" :
                                                events.contains(new SocialLoginEvent(SocialNetwork.TWITCH)) ? "twitch" : "galderex_account";

                getLoginSuccessParams.put("source", loginSuccessAppSource);
                // Whole seconds since LoginTiming.LOGIN_START_TIME, taken modulo 60: 75,400 ms
                // elapsed gives 75 and sends 15.
                getLoginSuccessParams.put("time_to_go", (long) (int) Math.ceil(((System.currentTimeMillis() - LoginTiming.LOGIN_START_TIME) / 1000 % 60)));
                AnalyticsBroadcaster.getInstance().logEvent(event.name, getLoginSuccessParams);
                continue;
            }

            // A detail event needs both labels and value non-empty; otherwise only the name goes
            // out as a screen.
            if (!TextUtils.isEmpty(event.labels) && !TextUtils.isEmpty(event.value)) {
                AnalyticsBroadcaster.getInstance().logEventDetail(event.name, event.labels, event.value);
            } else {
                AnalyticsBroadcaster.getInstance().logScreen(event.name);
            }
        }
        AnalyticsBroadcaster.getInstance().flushAnalytics();
        // Emptying the set lets the next login start a new batch.
        events.clear();
    }
}
