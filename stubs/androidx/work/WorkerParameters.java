// Stand-in for androidx.work.WorkerParameters (androidx.work 2.x): only the members the app calls.
package androidx.work;

import java.util.Set;
import java.util.UUID;

public final class WorkerParameters {
    private final UUID id;
    private final Set<String> tags;
    private final int runAttemptCount;

    WorkerParameters(UUID id, Set<String> tags, int runAttemptCount) {
        this.id = id;
        this.tags = tags;
        this.runAttemptCount = runAttemptCount;
    }
}
