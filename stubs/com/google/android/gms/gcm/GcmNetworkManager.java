// Stand-in for com.google.android.gms.gcm.GcmNetworkManager (GCM Network Manager, not served). It
// runs tasks on the device itself: schedule() starts the task's GcmTaskService with the task's tag
// and extras after the start of its execution window (at once when it is 0); the service then runs
// onRunTask on a worker thread. Only the members the app calls.
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /**
     * The required network is not awaited, and updateCurrent leaves earlier pending tasks with the
     * tag to run.
     */
    public void schedule(Task task) {
        final Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK);
        intent.setComponent(new ComponentName(context, task.getServiceName()));
        intent.putExtra(GcmTaskService.EXTRA_TAG, task.getTag());
        if (task.getExtras() != null) {
            intent.putExtra(GcmTaskService.EXTRA_EXTRAS, task.getExtras());
        }
        long delaySeconds = task instanceof OneoffTask ? ((OneoffTask) task).getWindowStart() : 0L;
        if (delaySeconds <= 0) {
            context.startService(intent);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> context.startService(intent), delaySeconds * 1000L);
        }
    }
}
