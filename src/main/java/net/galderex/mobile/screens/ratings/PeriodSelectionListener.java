/*
 * Applies a period chosen in the period dialog. The key at the chosen position becomes the
 * fragment's period and the stored setting. The list then shows loading and scrolls back to just
 * after its header, and the period text is updated. Finally, the whole load chain starts again
 * through onReady.
 */
package net.galderex.mobile.screens.ratings;

import java.util.List;

import net.galderex.mobile.util.ItemSelectionListener;
import wgn.api.wotobject.RatingsType.RatingsPeriod;

final class PeriodSelectionListener implements ItemSelectionListener {
    private final List<String> periods;
    private final BestPlayersFragment fragment;

    PeriodSelectionListener(BestPlayersFragment fragment, List<String> periods) {
        this.fragment = fragment;
        this.periods = periods;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.period = RatingsPeriod.fromJsonKey(periods.get(position));
        RatingsPeriod period = fragment.period;
        RatingsSettings.getInstance().period = period;
        fragment.loadingLayout.showLoading();
        fragment.listView.setSelectionAfterHeaderView();
        fragment.updatePeriodText();
        // The ratings dates differ per period, so the whole load chain starts again.
        fragment.onReady();
    }
}
