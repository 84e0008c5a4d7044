/*
 * Handles the clan-membership response for one account. If the account has an entry, it starts a
 * clan request whose outcome goes to ClanLoadCallback or ClanLoadErrorCallback. Otherwise it marks
 * the clan stage finished at once on both the service and the result. Either way it reruns the
 * service's sendResultIfLoaded check.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.Arrays;
import java.util.Map;

import net.galderex.mobile.util.ThreadPoolSchedulers;
import net.galderex.mobile.api.request.ApiBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import wgn.api.wotobject.clan.ClanMember;

final class MemberLoadCallback implements Action1<Object> {
    final WidgetChronicleLoadingService service;
    final long accountId;
    final boolean useCache;
    final ChronicleResult loadState;

    MemberLoadCallback(WidgetChronicleLoadingService service, long accountId, boolean useCache, ChronicleResult loadState) {
        this.service = service;
        this.accountId = accountId;
        this.useCache = useCache;
        this.loadState = loadState;
    }

    @Override
    public final void call(Object data) {
        // Sets the same ratingsLoaded flag that ChronicleLoadCallback sets.
        service.ratingsLoaded = true;
        Map map = (Map) data;
        if (map.get(accountId) != null) {
            long clanId = ((ClanMember) map.get(accountId)).getClanId();
            // Cache time is 1200 when cache use is allowed and 30 otherwise; the request runs on
            // the background pool and both callbacks are delivered on the main thread.
            ApiBuilder.fromContext(service.getApplicationContext()).cache(true).cacheTime(useCache ? 1200 : 30).asClan().retrieveClan(Arrays.asList(clanId)).getData().subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClanLoadCallback(this, clanId), new ClanLoadErrorCallback(this));
        } else {
            service.clanLoaded = true;
            loadState.clanLoaded = true;
        }

        WidgetChronicleLoadingService.sendResultIfLoaded(service, loadState);
    }

}
