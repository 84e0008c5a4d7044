// Stand-in for com.google.android.gms.gcm.Task (GCM Network Manager, not served): a task naming the
// GcmTaskService that runs it, its tag and extras; only the members the app calls.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String serviceName;
    private final String tag;
    private final Bundle extras;
    private final boolean updateCurrent;
    private final boolean persisted;
    private final int requiredNetwork;
    private final boolean requiresCharging;

    Task(Builder builder) {
        if (builder.serviceName == null) {
            throw new IllegalArgumentException("Must provide a GcmTaskService class");
        }
        if (builder.tag == null) {
            throw new IllegalArgumentException("Must provide a tag");
        }
        serviceName = builder.serviceName;
        tag = builder.tag;
        extras = builder.extras;
        updateCurrent = builder.updateCurrent;
        persisted = builder.persisted;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isUpdateCurrent() {
        return updateCurrent;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public int getRequiredNetwork() {
        return requiredNetwork;
    }

    public boolean getRequiresCharging() {
        return requiresCharging;
    }

    public abstract static class Builder {
        protected String serviceName;
        protected String tag;
        protected Bundle extras;
        protected boolean updateCurrent;
        protected boolean persisted;
        protected int requiredNetwork = NETWORK_STATE_CONNECTED;
        protected boolean requiresCharging;

        public abstract Task build();
    }
}
