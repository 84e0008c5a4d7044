// Stand-in for com.google.android.gms.gcm.OneoffTask (GCM Network Manager, not served): a task run
// once within its execution window; only the members the app calls.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {
    private final long windowStart;

    private OneoffTask(Builder builder) {
        super(builder);
        windowStart = builder.windowStart;
    }

    /** Seconds from scheduling after which the task may run. */
    public long getWindowStart() {
        return windowStart;
    }

    public static class Builder extends Task.Builder {
        private long windowStart;
        private long windowEnd;

        public Builder setService(Class<? extends GcmTaskService> service) {
            serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            windowStart = windowStartSeconds;
            windowEnd = windowEndSeconds;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            requiredNetwork = requiredNetworkState;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        @Override
        public OneoffTask build() {
            // An unset window passes as 0 to 0, and service and tag go unchecked; the real builder
            // throws for these.
            if (windowStart < 0 || windowEnd < windowStart) {
                throw new IllegalArgumentException("Bad execution window");
            }
            return new OneoffTask(this);
        }
    }
}
