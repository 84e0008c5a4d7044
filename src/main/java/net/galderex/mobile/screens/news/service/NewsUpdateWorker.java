/*
 * Background job that refreshes news through the injected NewsManager. It is scheduled as a unique
 * periodic WorkManager task named NewsUpdateWorker that only runs with a network connection.
 * scheduleRepeatingUpdate replaces any existing schedule, cancelRepeatingUpdate cancels by the tag
 * set on it, and isScheduled reads the unique work's state.
 */
package net.galderex.mobile.screens.news.service;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;


import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.news.model.NewsManager;
import timber.log.Timber;

public class NewsUpdateWorker extends Worker {

    @Inject
    public NewsManager settings;

    public NewsUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
        AssistantApp.getAppComponent().inject(this);
    }

    public static void scheduleRepeatingUpdate(long interval) {
        try {
            // Period and flex are in milliseconds, and flex is the period minus 300000 ms.
            // Example: an interval of 3600000 ms gives a flex of 3300000 ms, so each run may fall
            // in the last 55 minutes of every hour.
            PeriodicWorkRequest.Builder workRequest = new PeriodicWorkRequest.Builder(
                    NewsUpdateWorker.class,
                    interval,
                    TimeUnit.MILLISECONDS,
                    interval - 300000L,
                    TimeUnit.MILLISECONDS);
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            Constraints constraints = constraintsBuilder.build();
            workRequest.setConstraints(constraints);
            // This tag has to match the one cancelRepeatingUpdate cancels by.
            PeriodicWorkRequest.Builder taggedRequest = workRequest.addTag("repeat|[7200,1800]");
            PeriodicWorkRequest intervalWorkRequest = taggedRequest.build();
            // REPLACE swaps out an already enqueued task of the same name, so calling again with a
            // new interval reschedules it.
            WorkManager.getInstance().enqueueUniquePeriodicWork(
                    "NewsUpdateWorker",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    intervalWorkRequest);
            Timber.w("Repeating task scheduled");
        } catch (Exception e) {
            Timber.i(e, "Scheduling failed");
        }
    }

    public static void cancelRepeatingUpdate() {
        WorkManager.getInstance().cancelAllWorkByTag("repeat|[7200,1800]");
    }

    public static boolean isScheduled() {
        WorkManager manager = WorkManager.getInstance();
        Future<List<WorkInfo>> statuses =
                manager.getWorkInfosForUniqueWork("NewsUpdateWorker");
        if (statuses != null) {
            try {
                // get() blocks the calling thread until WorkManager answers.
                List<WorkInfo> workStatusList = statuses.get();
                if (workStatusList != null) {
                    for (WorkInfo workStatus : workStatusList) {
                        // just single task assumed
                        if (workStatus != null) {
                            Timber.w("workInfo.getState() = %s",
                                    workStatus.getState());
                            // Only the first non-null entry decides, and only ENQUEUED counts, so
                            // a task that is running at that moment reports false.
                            return workStatus.getState() == WorkInfo.State.ENQUEUED;
                        }
                    }
                }
            } catch (ExecutionException e) {
                Timber.e(e);
                e.printStackTrace();
            } catch (InterruptedException e) {
                Timber.e(e);
                e.printStackTrace();
            }
        }
        // A null future, a null or empty list, or a failed query all count as not scheduled.
        return false;
    }

    @Override
    public final Result doWork() {

        Timber.w("doWork");
        settings.fetchNews(true);

        // Success is reported once fetchNews returns; this worker never asks for a retry.
        return Result.success();
    }
}
