/*
 * Runs player vehicle and account requests one at a time per kind through a shared instance, each
 * kind with one active slot and a queue. A free slot is taken and the request executed at once.
 * Otherwise the signature waits until PlayerVehiclesCallback or PlayerAccountCallback finishes the
 * active request, answers its duplicates and sends the next one.
 */
package net.galderex.mobile.api.request;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.galderex.mobile.util.LanguageUtils;

import wgn.api.request.RequestListener;

public final class PlayerRequestManager {
    private static PlayerRequestManager instance;

    /**
     * Queues hold requests that arrived while the matching slot was taken; an active field is null
     * when nothing of that kind is in flight.
     */
    Queue<RequestSignature> pendingVehicleRequests;
    Queue<RequestSignature> pendingAccountRequests;
    RequestSignature activeVehicleRequest;
    RequestSignature activeAccountRequest;

    private PlayerRequestManager() {
        pendingVehicleRequests = new ConcurrentLinkedQueue<RequestSignature>();
        pendingAccountRequests = new ConcurrentLinkedQueue<RequestSignature>();
    }

    public static PlayerRequestManager getInstance() {
        if (null == instance) {
            instance = new PlayerRequestManager();
        }
        return instance;
    }

    public final void requestVehicles(Context context, List<Long> accountIds, RequestListener listener) {
        // Defaults caching to on.
        requestVehiclesWithCache(context, accountIds, true, listener);
    }

    public final void requestVehiclesWithCache(Context context, List<Long> accountIds, boolean cache, RequestListener listener) {
        // Every vehicle request uses the same fixed field list, so the signature's fields never
        // tell two vehicle requests apart.
        List<String> fields = Arrays.asList("mark_of_mastery", "tank_id",
                "statistics.wins",
                "statistics.battles");

        RequestSignature request = new RequestSignature(context, accountIds, fields, listener);
        request.cache = cache;
        if (activeVehicleRequest == null) {
            activeVehicleRequest = request;
            ApiBuilder.fromContext(activeVehicleRequest.context)

                    .language(LanguageUtils.getCurrentLanguage())
                    .fields(activeVehicleRequest.fields)
                    .cache(cache)
                    .logger(new ApiExceptionLogger())
                    .listener(new PlayerVehiclesCallback(this, listener))
                    .asPlayer().retrieveVehicles(activeVehicleRequest.ids).execute();
        } else {
            // A queued request later runs with its own cache flag.
            pendingVehicleRequests.add(request);
        }
    }

    public final void requestAccount(Context context, List<Long> accountIds, RequestListener listener) {
        List<String> fields = Arrays.asList("statistics.all",
                "statistics.clan", "statistics.company",
                "statistics.historical", "global_rating",
                "last_battle_time", "logout_at");
        // The signature gets null fields although the builder below is sent the fixed list; its
        // cache flag stays false and no token is set.
        RequestSignature request = new RequestSignature(context, accountIds, null, listener);
        if (activeAccountRequest == null) {
            activeAccountRequest = request;

            // No cache call is made for account requests, so the builder's default cache setting
            // applies.
            ApiBuilder.fromContext(activeAccountRequest.context)
                    .language(LanguageUtils.getCurrentLanguage())
                    .fields(fields)
                    .logger(new ApiExceptionLogger())
                    .listener(new PlayerAccountCallback(this, listener))
                    .asPlayer().retrieveAccount(activeAccountRequest.ids).execute();
        } else {
            pendingAccountRequests.add(request);
        }
    }

}
