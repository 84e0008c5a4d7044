package net.galderex.mobile.screens.news.service;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ad;
import androidx.work.ae;
import androidx.work.af;
import androidx.work.ag;
import androidx.work.ah;
import androidx.work.impl.b.n;
import androidx.work.j;
import androidx.work.m;
import androidx.work.p;
import androidx.work.s;
import androidx.work.y;
import androidx.work.z;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.news.model.NewsManager;
import timber.log.Timber;

/**
 * Background job that refreshes news, scheduled as unique periodic work.
 */
public class NewsUpdateWorker extends Worker {

    @Inject
    public NewsManager settings;

    public NewsUpdateWorker(Context context, WorkerParameters params) {
        super(context, params);
        AssistantApp.getAppComponent().inject(this);
    }

    /**
     * interval is in milliseconds. The second duration is interval minus 5 minutes, so an interval
     * of 300000 or less gives zero or a negative value.
     */
    public static void scheduleRepeatingUpdate(long interval) {
        try {
            ah workRequest = new z(
                    NewsUpdateWorker.class,
                    interval,
                    TimeUnit.MILLISECONDS,
                    interval - 300000L,
                    TimeUnit.MILLISECONDS);
            androidx.work.e constraintsBuilder = new androidx.work.e();
            // The job runs only while a network connection is available.
            constraintsBuilder.c = s.CONNECTED;
            androidx.work.d_2 constraints = constraintsBuilder.a();
            workRequest.c.j = constraints;
            ah taggedRequest = (z) ((z) workRequest.a()).a("repeat|[7200,1800]");
            ag builtRequest = taggedRequest.b();
            // Give the builder a fresh id and spec after building
            taggedRequest.b = UUID.randomUUID();
            taggedRequest.c = new n(taggedRequest.c);
            taggedRequest.c.a = taggedRequest.b.toString();
            y intervalWorkRequest = (y) builtRequest;
            // REPLACE means each call swaps out any existing work named "NewsUpdateWorker".
            af.a().a(
                    "NewsUpdateWorker",
                    j.REPLACE,
                    intervalWorkRequest);
            Timber.w("Repeating task scheduled");
        } catch (Exception e) {
            Timber.i(e, "Scheduling failed");
        }
    }

    public static void cancelRepeatingUpdate() {
        // Cancels by tag, not by unique name. Both were set on the same request when it was
        // scheduled.
        af.a().a("repeat|[7200,1800]");
    }

    /**
     * True only when the first non-null status for the unique work name is ENQUEUED. A running job
     * counts as not scheduled.
     */
    public static boolean isScheduled() {
        af manager = af.a();
        com.google.a.a.a.a_2<List<ad>> statuses =
                manager.b("NewsUpdateWorker");
        if (statuses != null) {
            try {
                // This blocks until WorkManager returns the statuses. Avoid calling it on the main
                // thread.
                List<ad> workStatusList = statuses.get();
                if (workStatusList != null) {
                    for (ad workStatus : workStatusList) {
                        // just single task assumed
                        if (workStatus != null) {
                            Timber.w("workInfo.getState() = %s",
                                    workStatus.a);
                            return workStatus.a == ae.ENQUEUED;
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
        return false;
    }

    @Override
    public final m d() {

        Timber.w("doWork");
        // Fetches synchronously in the worker thread, then always reports success, whatever the
        // fetch outcome.
        settings.fetchNews(true);

        return new p();
    }
}
