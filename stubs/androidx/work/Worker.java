// Stand-in for androidx.work.Worker (androidx.work 2.x): doWork runs on WorkManager's worker thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
