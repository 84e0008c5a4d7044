// Stand-in for androidx.work.PeriodicWorkRequest (androidx.work 2.x): only the members the app calls.
package androidx.work;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    /** The shortest period WorkManager accepts, 15 minutes. */
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;
    /** The shortest flex period WorkManager accepts, 5 minutes. */
    public static final long MIN_PERIODIC_FLEX_MILLIS = 5 * 60 * 1000L;

    final UUID id;
    final Class<? extends ListenableWorker> workerClass;
    final long intervalMillis;
    final long flexMillis;
    final Constraints constraints;
    final Set<String> tags;

    PeriodicWorkRequest(Builder b) {
        id = UUID.randomUUID();
        workerClass = b.workerClass;
        intervalMillis = b.intervalMillis;
        flexMillis = b.flexMillis;
        constraints = b.constraints;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(b.tags));
    }

    public static final class Builder {
        final Class<? extends ListenableWorker> workerClass;
        final long intervalMillis;
        final long flexMillis;
        Constraints constraints = new Constraints.Builder().build();
        final Set<String> tags = new LinkedHashSet<>();

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit,
                       long flexInterval, TimeUnit flexIntervalTimeUnit) {
            this.workerClass = workerClass;
            // Like WorkManager, too short values are raised to the minimum, and the flex period
            // is kept within [5 minutes, interval].
            this.intervalMillis = Math.max(repeatIntervalTimeUnit.toMillis(repeatInterval), MIN_PERIODIC_INTERVAL_MILLIS);
            long flex = Math.max(flexIntervalTimeUnit.toMillis(flexInterval), MIN_PERIODIC_FLEX_MILLIS);
            this.flexMillis = Math.min(flex, this.intervalMillis);
            tags.add(workerClass.getName());
        }

        public Builder setConstraints(Constraints constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
