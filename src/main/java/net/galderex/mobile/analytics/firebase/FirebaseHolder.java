package net.galderex.mobile.analytics.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;

import net.galderex.mobile.AssistantApp;

/**
 * Holds the app-wide Firebase Analytics instance.
 */
public final class FirebaseHolder {

    /**
     * Created once, when this class is first used, from AssistantApp's context.
     */
    public static final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AssistantApp.getContext());

    private FirebaseHolder() {
    }
}
