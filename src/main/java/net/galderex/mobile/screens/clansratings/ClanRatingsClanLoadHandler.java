/*
 * Receives the clans map for the clan ratings screen. If it holds the fragment's clan, it binds
 * the header and loads rating types. Otherwise it shows a not-in-rating error state with an info
 * icon.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.Map;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;

final class ClanRatingsClanLoadHandler implements Action1<Object> {
    final ClanRatingsFragment fragment;

    ClanRatingsClanLoadHandler(ClanRatingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void call(Object response) {
        @SuppressWarnings("unchecked") Map<Long, Clan> clan = (Map<Long, Clan>) response;
        Clan clanEntity = clan.get(fragment.clanId);

        if (clanEntity != null) {
            fragment.bindClanHeader(clanEntity);
            fragment.loadRatingTypes();
        } else {
            fragment.loadingView.showErrorState(Integer.valueOf(R.drawable.ic_info), Integer.valueOf(R.string.gw_clan_not_in_rating_title),
                    Integer.valueOf(R.string.gw_clan_not_in_rating), null);
        }
    }
}
