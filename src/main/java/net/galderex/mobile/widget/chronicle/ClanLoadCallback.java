/*
 * Handles the loaded clan map for the chronicle widget. It marks the clan stage done on both the
 * service and the shared ChronicleResult, and copies the clan's large emblem into title. It adds
 * every other member id to clanIds, then reruns the service's sendResultIfLoaded check.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.Map;
import java.util.Set;

import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.settings.model.AccountSnapshot;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

final class ClanLoadCallback implements Action1<Object> {
    final MemberLoadCallback parent;
    final long clanId;

    ClanLoadCallback(MemberLoadCallback parent, long clanId) {
        this.parent = parent;
        this.clanId = clanId;
    }

    @Override
    public final void call(Object data) {
        // Both flags are set before the lookup, so the stage counts as finished even when clanId
        // is absent from the map.
        parent.service.clanLoaded = true;
        parent.loadState.clanLoaded = true;

        Clan clan = ((Map<Long, Clan>) data).get(clanId);
        if (clan != null) {
            if (clan.getEmblems() != null) {
                parent.loadState.title = clan.getEmblems().getLarge();
            }

            if (clan.getMembers() != null) {
                Set<Long> iterable = clan.getMembers().keySet();
                AccountSnapshot account = AccountRepository.loadAccount();
                // Drops the signed-in account so only fellow members reach clanIds; removing
                // through keySet also edits the clan's member map itself.
                iterable.remove(account.accountId);

                parent.loadState.clanIds.addAll(iterable);
            }
        }

        WidgetChronicleLoadingService.sendResultIfLoaded(parent.service, parent.loadState);
    }

}
