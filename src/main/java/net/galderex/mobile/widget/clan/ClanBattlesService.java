/*
 * Started service that fetches the player's clan for the clan battles widget. Each start cancels
 * earlier requests, then submits one clan request to a two-thread pool. That request's
 * ClanInfoListener broadcasts the outcome to ClanBattlesWidgetProvider. The clanChecked and
 * battlesLoaded flags are shared with that listener, which sets them before broadcasting.
 */
package net.galderex.mobile.widget.clan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.api.request.ApiBuilder;

public class ClanBattlesService extends Service {
    public AccountRepository account;
    // Stop pending Requests
    private final List<Future> pendingTasks = new ArrayList<>();

    // Execute Requests
    private volatile ExecutorService executor = Executors.newFixedThreadPool(2);
    boolean clanChecked;
    boolean battlesLoaded;

    public ClanBattlesService() {
        AssistantApp.getAppComponent().inject(this);
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // stopSelf comes first, yet the submitted request still runs: onDestroy's shutdown lets
        // already submitted work finish rather than interrupting it.
        stopSelf();

        // Stop other pending tasks.
        for (Future future : pendingTasks) {
            // cancel(true) interrupts a running request, and ClanInfoListener checks
            // Thread.interrupted before it broadcasts, so a superseded request stays silent.
            future.cancel(true);
        }
        pendingTasks.clear();
        boolean useCache = startIntent.getBooleanExtra("EXTRA_USE_CACHE", true);

        long clanId = AccountRepository.loadAccount().lastSync;

        ClanBattlesWidgetObject result = new ClanBattlesWidgetObject();
        pendingTasks.add(executor.submit(ApiBuilder.fromContext(getApplicationContext()).cache(true).cacheTime(useCache ? 1200 : 30).listener(new ClanInfoListener(this, result, clanId)).asClan().retrieveClan(Arrays.asList(clanId))));

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
