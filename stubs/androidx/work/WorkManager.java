// Stand-in for androidx.work.WorkManager (androidx.work 2.x; the real one needs the androidx
// dependency tree and manifest-merged initialisation). getWorkInfosForUniqueWork returns a plain
// Future (the real one returns a ListenableFuture, which is a Future). Keeps unique periodic work in memory and
// runs each worker on a background thread once per period, the first run after
// (interval - flex), skipping runs while a required network is missing.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WorkManager {
    private static WorkManager instance;
    private static Context appContext;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WorkManager");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Entry> uniqueWork = new HashMap<>();

    private static final class Entry {
        final PeriodicWorkRequest request;
        volatile WorkInfo.State state = WorkInfo.State.ENQUEUED;
        volatile int runAttemptCount;
        ScheduledFuture<?> future;

        Entry(PeriodicWorkRequest request) {
            this.request = request;
        }
    }

    private WorkManager() {
    }

    /** Sets the context workers are created with; the app calls it once from its Application. */
    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                                       PeriodicWorkRequest request) {
        Entry old = uniqueWork.get(uniqueWorkName);
        if (old != null && !old.state.isFinished()) {
            if (policy == ExistingPeriodicWorkPolicy.KEEP) {
                return;
            }
            cancel(old);
        }
        Entry entry = new Entry(request);
        uniqueWork.put(uniqueWorkName, entry);
        long initialDelay = request.intervalMillis - request.flexMillis;
        entry.future = executor.scheduleAtFixedRate(() -> run(entry), initialDelay, request.intervalMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Entry entry : uniqueWork.values()) {
            if (entry.request.tags.contains(tag)) {
                cancel(entry);
            }
        }
    }

    public synchronized Future<List<WorkInfo>> getWorkInfosForUniqueWork(String uniqueWorkName) {
        List<WorkInfo> infos = new ArrayList<>();
        Entry entry = uniqueWork.get(uniqueWorkName);
        if (entry != null) {
            infos.add(new WorkInfo(entry.request.id, entry.state, entry.request.tags));
        }
        return new DoneFuture<>(infos);
    }

    private static void cancel(Entry entry) {
        if (entry.future != null) {
            // A run already in doWork is left to finish here; WorkManager marks that worker
            // stopped.
            entry.future.cancel(false);
        }
        entry.state = WorkInfo.State.CANCELLED;
    }

    private void run(Entry entry) {
        // A missing network skips this run, where WorkManager waits for it; any network type needs
        // only some connection here.
        if (entry.state.isFinished() || !constraintsMet(entry.request.constraints)) {
            return;
        }
        entry.state = WorkInfo.State.RUNNING;
        try {
            ListenableWorker worker = entry.request.workerClass
                    .getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, new WorkerParameters(entry.request.id, entry.request.tags, entry.runAttemptCount));
            if (worker instanceof Worker) {
                ((Worker) worker).doWork();
            }
        } catch (Exception e) {
            android.util.Log.e("WorkManager", "Worker failed", e);
        } finally {
            // The count keeps rising across periods; WorkManager resets it to 0 after each
            // completed period.
            entry.runAttemptCount++;
            if (entry.state == WorkInfo.State.RUNNING) {
                // Periodic work goes back to ENQUEUED after each run.
                entry.state = WorkInfo.State.ENQUEUED;
            }
        }
    }

    private static boolean constraintsMet(Constraints constraints) {
        if (constraints == null || constraints.getRequiredNetworkType() == NetworkType.NOT_REQUIRED || appContext == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** A future that is already done with its value. */
    private static final class DoneFuture<V> implements Future<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
