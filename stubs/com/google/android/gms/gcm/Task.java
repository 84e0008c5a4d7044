// Stand-in for com.google.android.gms.gcm.Task (GCM Network Manager, not served): a task naming the
// GcmTaskService that runs it, its tag and extras; only the members the app calls.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;

    private final String serviceName;
    private final String tag;
    private final Bundle extras;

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

    public abstract static class Builder {
        protected String serviceName;
        protected String tag;
        protected Bundle extras;
        protected boolean updateCurrent;
        protected boolean persisted;
        protected int requiredNetwork = NETWORK_STATE_CONNECTED;

        public abstract Task build();
    }
}
