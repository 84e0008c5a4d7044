/*
 * Consumes the reply of the friends request started in WidgetChronicleLoadingService.onRunTask and
 * marks friends as loaded on both the service and the result. It reads the friend id list of the
 * signed-in account; a missing account, missing private data or missing list counts as no friends.
 * The list passes through AccountIdUtils.dropIgnoredIds and FavoritesManager.removeFavoritePlayers
 * before its ids are appended to result.friendIds. sendResultIfLoaded then decides whether to
 * broadcast.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.util.account.AccountIdUtils;

import rx.functions.Action1;

import wgn.api.wotobject.AccountPrivateData;
import wgn.api.wotobject.account.WotAccount;

final class FriendsLoadedAction implements Action1<Object> {

    final WidgetChronicleLoadingService service;
    final ChronicleResult result;
    final long accountId;

    FriendsLoadedAction(WidgetChronicleLoadingService service, ChronicleResult result, long accountId) {
        this.service = service;
        this.result = result;
        this.accountId = accountId;
    }

    @Override
    public final void call(Object response) {
        service.friendsLoaded = true;
        result.friendsLoaded = true;
        Map<Long, WotAccount> accounts = (Map) response;
        // The response may lack the current account or its private data.
        WotAccount account = accounts.get(accountId);
        AccountPrivateData privateData = account == null ? null : account.getPrivateData();
        List<Long> ids;
        if (privateData == null || privateData.getFriends() == null) {
            ids = new ArrayList<Long>();
        } else {
            ids = privateData.getFriends();
        }
        AccountIdUtils.dropIgnoredIds(service.getApplicationContext(), ids);
        FavoritesManager.removeFavoritePlayers(ids);
        // friend ids
        if (ids != null) {
            result.friendIds.addAll(ids);
        }
        WidgetChronicleLoadingService.sendResultIfLoaded(service, result);
    }
}
