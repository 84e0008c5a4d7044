/*
 * Fills the single-clan rating list. From the loaded map of ratings by clan id, it takes the entry
 * for the fragment's clanId and turns each of its ratings into a list item. When there are none,
 * it shows a "clan not in rating" state instead.
 */
package net.galderex.mobile.screens.clansratings;

import java.text.NumberFormat;
import java.util.Map;

import ru.fennevex.mobile.R;

import rx.functions.Action1;

import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRating;
import wgn.api.wotobject.clanratings.ClanRatings;

final class RatingsMapLoadedAction implements Action1<Object> {
    final ClanRatingsFragment fragment;

    RatingsMapLoadedAction(ClanRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        Map<ClanRankField, ClanRating> map;
        // The value is cast to a map and looked up by the fragment's clanId; a missing entry
        // leaves both clanRatings and map null.
        ClanRatings clanRatings = (ClanRatings) ((Map) x0).get(fragment.clanId);
        if (clanRatings != null) {
            map = clanRatings.getRatings();
        } else {
            map = null;
        }
        if (clanRatings != null && map != null && map.size() > 0) {
            ClanRankAdapter adapter = fragment.adapter;
            adapter.items.clear();
            NumberFormat numberFormat = NumberFormat.getInstance();
            map = clanRatings.getRatings();
            // Items follow ClanRankField declaration order and skip fields the clan has no rating
            // for; all items share one NumberFormat.
            for (ClanRankField key : ClanRankField.values()) {
                ClanRating r = map.get(key);
                if (r != null) {
                    adapter.items.add(new ClanRankItem(adapter.context, key, r, numberFormat, adapter.textStyler, (byte) 0));
                }
            }
            adapter.notifyDataSetChanged();
            fragment.loadingView.showContent();
            return;
        }
        // Reached when the clan is absent from the map or its ratings map is null or empty.
        fragment.loadingView.showErrorState(Integer.valueOf(R.drawable.ic_info), Integer.valueOf(R.string.gw_clan_not_in_rating_title), Integer.valueOf(R.string.gw_clan_not_in_rating), null);
    }
}
