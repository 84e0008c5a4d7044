/*
 * Runs when the clan map for the top-rated lists arrives. It stores the clans in the fragment's
 * expandable adapter, rebuilds the adapter's groups and child rows from the ratings already held
 * in ratingsByField, and then refreshes the screen. Groups follow the declaration order of
 * ClanRankField, and a field with no ratings gets no group.
 */
package net.galderex.mobile.screens.clansratings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatings;

final class ClanListLoadedAction implements Action1<Object> {
    final ClansRatingsFragment fragment;

    ClanListLoadedAction(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object x0) {
        ClanRatingsExpandableAdapter adapter = fragment.adapter;
        adapter.clansById.clear();
        // The incoming value is taken as a map of clans by id; a value of another type fails the
        // cast.
        adapter.clansById.putAll((Map) x0);
        adapter = fragment.adapter;
        adapter.childrenByGroup.clear();
        adapter.groups.clear();
        ClanRankField[] values = ClanRankField.values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            ClanRankField field = values[i];
            List<ClanRatings> ratingsList = adapter.ratingsByField.get(field);
            if (!(ratingsList == null || ratingsList.isEmpty())) {
                // Group keys stay contiguous from zero, which the adapter's group and child counts
                // rely on. For example, if only the first and third fields have ratings, they
                // become groups 0 and 1.
                int groupPosition = adapter.groups.size();
                List<ClanRow> children = new ArrayList<ClanRow>();
                for (ClanRatings rating : ratingsList) {
                    Clan clan = adapter.clansById.get(rating.getClanId());
                    // A rating whose clan is absent from the map is dropped, so a group may hold
                    // fewer rows than ratings.
                    if (clan != null) {
                        children.add(new ClanRow(adapter, clan, rating.getRating(), (byte) 0));
                    }
                }
                adapter.childrenByGroup.put(groupPosition, children);
                adapter.groups.put(groupPosition, new RankGroup(adapter, field));
            }
            i++;
        }
        // Notifying first lets the list pick up the rebuilt groups before expandAllGroups runs.
        adapter.notifyDataSetChanged();
        fragment.loadingView.showContent();
        fragment.expandAllGroups();
        fragment.updateActionBar();
    }
}
