package net.galderex.mobile.screens.profile.detail;

import java.util.Date;

import net.galderex.mobile.util.ItemSelectionListener;

/**
 * Save data before refreshing stats.
 */
final class SliceProgressListener implements ItemSelectionListener {
    final SummaryDetailFragment fragment;
    final Date date;

    SliceProgressListener(SummaryDetailFragment fragment, Date date) {
        this.fragment = fragment;
        this.date = date;
    }

    /**
     * The order matters: the progress for this date is cached first, because the period text and
     * the stats refresh read it.
     */
    @Override
    public final void onItemSelected(final int pos) {
        // We need to store the progress before refreshing stats!
        fragment.getPresenter().setProgressFor(date, pos);
        fragment.updatePeriodText();
        fragment.refreshStats();
    }

}
