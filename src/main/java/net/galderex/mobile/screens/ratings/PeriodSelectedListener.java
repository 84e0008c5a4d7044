/*
 * Reacts to a period picked from a list of period JSON keys by storing the new period and
 * reloading the player's ratings for it.
 */
package net.galderex.mobile.screens.ratings;

import java.util.List;

import net.galderex.mobile.util.ItemSelectionListener;

import wgn.api.wotobject.RatingsType;

final class PeriodSelectedListener implements ItemSelectionListener {
    final PlayerRatingsFragment fragment;
    final List periods;

    PeriodSelectedListener(PlayerRatingsFragment fragment2, List list) {
        this.fragment = fragment2;
        this.periods = list;
    }

    /**
     * The position must index into periods. Old ratings are cleared before the new load starts,
     * and the list jumps to the first row after its header, so no rows from the previous period
     * stay in view.
     */
    @Override
    public final void onItemSelected(int position) {
        this.fragment.period = RatingsType.RatingsPeriod.fromJsonKey((String) this.periods.get(position));
        RatingsSettings.getInstance().period = this.fragment.period;
        this.fragment.loadingLayout.showLoading();
        this.fragment.listView.setSelectionAfterHeaderView();
        this.fragment.getPresenter().clearRatings();
        this.fragment.getPresenter().loadRatings(this.fragment.accountId, null, this.fragment.period, this.fragment.ratingsTypes);
        this.fragment.updatePeriodText();
    }
}
