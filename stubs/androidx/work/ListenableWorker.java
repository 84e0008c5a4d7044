// Stand-in for androidx.work.ListenableWorker (androidx.work 2.x; the real one needs the androidx
// dependency tree and manifest-merged initialisation): only the members the app calls.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static final class Success extends Result {
        }
    }
}
