/*
 * Turns a list of chat users into the clans they belong to. Users whose clan id isn't zero give
 * the ids sent in one API request; the response map's values are flattened into single clans,
 * nulls are dropped and each one becomes a WTAClan, and the results are emitted as one list. Any
 * error along the chain produces an empty list instead.
 */
package net.galderex.mobile.chat.messaging;

import com.innahema.collections.query.queriables.Queryable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.util.LanguageUtils;
import net.galderex.mobile.api.request.ApiBuilder;

import rx.Observable;

import wgn.api.wotobject.Clan;
import rx.functions.Func1;

public final class ClanLoader {

    /**
     * If no user has a clan id, an empty id list is still passed to fetchClans.
     */
    final Observable<List<WTAClan>> loadClans(final String gameAccessToken, List<WTAUser> users) {
        List<Long> clanIds = Queryable.from(users)
                .filter(ClanLoader::hasClanId)
                .map(WTAUser::getClanId)
                .toList();

        // the whole id list is emitted as a single item
        return Observable.just((Object) clanIds)
                .flatMap((Object clanIds1) -> fetchClans(gameAccessToken, (List) clanIds1))
                .flatMap((Func1) (Func1<List, Observable>) Observable::from)
                .filter((Func1<Clan, Boolean>) ClanLoader::hasClan)
                .map((Func1<Clan, WTAClan>) this::toWtaClan)
                .toList()
                .onErrorResumeNext((Func1<Throwable, Observable>) ClanLoader::emptyOnError);
    }

    private static Boolean hasClan(Clan clan) {
        return clan != null;
    }


    private static Observable emptyOnError(Throwable throwable) {
        // an empty list as a single item
        return Observable.just((Object) new ArrayList()
        );
    }


    /**
     * Collects the map's values into one list emitted as a single item; the keys are discarded.
     */
    private static Observable flattenValues(Map map) {
        return Observable.from(map.values())
                .toList();
    }


    /**
     * A clan id of zero counts as no clan.
     */
    private static boolean hasClanId(WTAUser user) {
        return user.getClanId() != 0L;
    }

    private WTAClan toWtaClan(Clan clan) {
        return WTAClan.builder().clanId(clan.getClanId()).name(clan.getName())
                .abbreviation(clan.getAbbreviation()).color(clan.getColor())
                .emblemUrl(clan.getEmblems().getLarge()).build();
    }

    @SuppressWarnings("unchecked")
    private Observable fetchClans(String accessToken, List clanIds) {
        return ApiBuilder.fromContext(AssistantApp.getContext())
                .accessToken(accessToken)
                .language(LanguageUtils.getCurrentLanguage())
                .asClan()
                .retrieveClan(clanIds)
                .getData()
                .cast(Map.class)
                .flatMap(ClanLoader::flattenValues);
    }
}
