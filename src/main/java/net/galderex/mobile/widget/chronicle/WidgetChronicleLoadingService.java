/*
 * Background task that loads the chronicle widget's friend list and clan membership for the
 * signed-in account and reports them to the widget provider by broadcast. onRunTask starts two
 * asynchronous requests that run on a background scheduler and deliver on the main thread. It
 * returns RESULT_SUCCESS at once, without waiting for them. The callbacks set flags on this
 * service instance, and sendResultIfLoaded broadcasts only when the friends, ratings and clan
 * flags are all true. scheduleLoad queues the task.
 */
package net.galderex.mobile.widget.chronicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;

import java.util.Arrays;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Загружает данные для виджета хроники в фоновом потоке.
 */
public class WidgetChronicleLoadingService extends GcmTaskService {

    public static final String EXTRA_USE_CACHE = "EXTRA_USE_CACHE";
    private static final String WIDGET_CHRONICLE_LOADING_TAG = "WidgetChronicleLoadingService_TAG";

    public AccountRepository chronicleData;
    boolean friendsLoaded;

    public WidgetChronicleLoadingService() {
        super();
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public final int onRunTask(TaskParams taskParams) {
        // EXTRA_USE_CACHE defaults to true when the extras or the key are missing.
        boolean useCache = true;
        final ChronicleResult result = new ChronicleResult();
        if (taskParams.getExtras() != null && taskParams.getExtras().containsKey(EXTRA_USE_CACHE)) {
            useCache = taskParams.getExtras().getBoolean(EXTRA_USE_CACHE, true);
        }
        final long accountId = AccountRepository.loadAccount().accountId;
        final String accessToken = AccountRepository.loadAccount().chatState.accessToken;
        // Load friends.
        final boolean useCacheForFetchFriends = useCache;
        // Both requests always enable the cache; only the cache time changes, to 20 * 60 = 1200
        // when the cache may be used and 30 when a fresh load is wanted.
        ApiBuilder.fromContext(getApplicationContext())
                .accessToken(accessToken)
                .cache(true)
                .cacheTime(useCacheForFetchFriends ? 20 * 60 : 30)
                .asPlayer()
                .retrieveAccount(Arrays.asList(accountId),
                        Arrays.asList("private.grouped_contacts"))
                .getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FriendsLoadedAction(this, result, accountId),
                        new ChronicleLoadedAction(this, result));
        // Load clan membership.
        final boolean finalUseCache = useCache;
        // Same cache time choice as the friends request, written with the condition inverted.
        ApiBuilder.fromContext(getApplicationContext())
                .cache(true)
                .cacheTime(!useCache ? 30 : 20 * 60)
                .asClan().retrieveClanMembershipInfo(Arrays.asList(accountId))
                .getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MemberLoadCallback(this, accountId, finalUseCache, result),
                        new ChronicleLoadCallback(this, result));
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    public static void scheduleLoad(Context context, Bundle bundle) {
        try {
            // The task has an execution window of 0 to 30 seconds, needs a connected network and
            // is not kept across reboots. setUpdateCurrent makes a new request with the same tag
            // replace a pending one instead of queuing another.
            OneoffTask ot = new OneoffTask.Builder()
                    .setService(WidgetChronicleLoadingService.class)
                    .setTag(WIDGET_CHRONICLE_LOADING_TAG)
                    .setExecutionWindow(0L, 30L).setRequiredNetwork(Task.NETWORK_STATE_CONNECTED).setPersisted(false).setUpdateCurrent(true).setExtras(bundle).build();
            GcmNetworkManager.getInstance(context).schedule(ot);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }

    // Sends the result to the widget once all parts have been loaded.
    static void sendResultIfLoaded(WidgetChronicleLoadingService service, ChronicleResult result) {
        // Thread.interrupted also clears the calling thread's interrupt flag; while the flag is
        // set, nothing is sent.
        if (!Thread.interrupted() && service.friendsLoaded && service.ratingsLoaded && service.clanLoaded) {
            // An explicit intent to ChronicleWidgetProvider carries the result as a Serializable
            // extra under EXTRA_KEY_RESULT.
            Intent broadcast = new Intent(service, ChronicleWidgetProvider.class);
            broadcast.setAction("net.galderex.mobile.widget.chronicle.ACTION_DATA_DID_LOADED");
            broadcast.putExtra("EXTRA_KEY_RESULT", result);
            service.sendBroadcast(broadcast);
        }
    }

    boolean ratingsLoaded;
    boolean clanLoaded;
}
