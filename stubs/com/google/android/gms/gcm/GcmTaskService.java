// Stand-in for com.google.android.gms.gcm.GcmTaskService (GCM Network Manager, not served): a
// service that runs onRunTask for each task that GcmNetworkManager (stand-in) starts it with, one
// task at a time on a worker thread; a task answering RESULT_RESCHEDULE is run again after a back-off
// (at most MAX_RESCHEDULES times). Only the members the app calls.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";
    public static final int RESULT_SUCCESS = GcmNetworkManager.RESULT_SUCCESS;
    public static final int RESULT_RESCHEDULE = GcmNetworkManager.RESULT_RESCHEDULE;
    public static final int RESULT_FAILURE = GcmNetworkManager.RESULT_FAILURE;

    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";
    private static final String EXTRA_ATTEMPT = "attempt";
    static final int MAX_RESCHEDULES = 3;
    private static final long RESCHEDULE_BACKOFF_MS = 30_000L;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int runningTasks;
    private int lastStartId;

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        if (SERVICE_ACTION_INITIALIZE.equals(intent.getAction())) {
            onInitializeTasks();
            stopIfIdle();
            return START_NOT_STICKY;
        }
        final String tag = intent.getStringExtra(EXTRA_TAG);
        final Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        final int attempt = intent.getIntExtra(EXTRA_ATTEMPT, 0);
        runningTasks++;
        executor.execute(() -> {
            int result = onRunTask(new TaskParams(tag, extras));
            mainHandler.post(() -> {
                runningTasks--;
                if (result == RESULT_RESCHEDULE && attempt < MAX_RESCHEDULES) {
                    final Intent again = new Intent(intent).putExtra(EXTRA_ATTEMPT, attempt + 1);
                    final android.content.Context app = getApplicationContext();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> app.startService(again),
                            RESCHEDULE_BACKOFF_MS * (attempt + 1));
                }
                stopIfIdle();
            });
        });
        return START_NOT_STICKY;
    }

    private void stopIfIdle() {
        if (runningTasks == 0) {
            stopSelf(lastStartId);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
