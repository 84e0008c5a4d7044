/*
 * Turns the account id to WotAccount map from the account request into a clan id to win rate map,
 * one entry per clan in the list captured at construction; clans that share an id keep the last
 * rate.
 */
package net.galderex.mobile.screens.favorites;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.account.WotAccount;

final class ClanStatsMapper implements Func1<Object, Object> {
	
	final List clans;
	
	ClanStatsMapper(final List clans) {
		this.clans = clans;
	}

    @Override
    public final Object call(final Object data) {
        Map<Long, WotAccount> map = (Map<Long, WotAccount>) data;
        Map<Long, Float> result = new HashMap<Long, Float>();
        for (Clan clan : (List<Clan>) clans) {
            result.put(clan.getClanId(), ClanStatistics.calculateWinRate(clan, map));
        }
        return result;
    }
}
