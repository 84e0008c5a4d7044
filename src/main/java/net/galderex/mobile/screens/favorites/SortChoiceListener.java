/*
 * Applies a choice from the clan sort dialog. The index picks a ClanSortOrder by declaration
 * position (0 NAME, 1 MEMBERS_COUNT, 2 TAG, 3 PROVINCES_COUNT). The current adapter is then
 * resorted and refreshed, and the label at the same index is logged to analytics.
 */
package net.galderex.mobile.screens.favorites;

import java.util.List;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.util.ItemSelectionListener;

final class SortChoiceListener implements ItemSelectionListener {
    final FavoriteClansFragment fragment;
    final List sortLabels;
    
    SortChoiceListener(FavoriteClansFragment fragment, List sortLabels) {
        this.fragment = fragment;
        this.sortLabels = sortLabels;
    }
    
    @Override
    public final void onItemSelected(int index) {
        // An index past the last constant keeps the previous order, which is still reapplied.
        if (index < ClanSortOrder.values().length) {
            this.fragment.sortOrder = ClanSortOrder.values()[index];
        }
        ClanListAdapter adapter = (ClanListAdapter) this.fragment.listView.getAdapter();
        if (adapter != null) {
            adapter.sortBy(this.fragment.sortOrder);
            adapter.notifyDataSetChanged();
        }
        AnalyticsBroadcaster.getInstance().logScreen("clans_sort");
        AnalyticsBroadcaster.getInstance().logEventDetail("clans_sort_done", "by", (String) this.sortLabels.get(index));
    }
}
