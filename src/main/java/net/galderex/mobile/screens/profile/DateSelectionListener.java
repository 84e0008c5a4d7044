/*
 * Handles a pick in a list of dates. The picked position indexes dates and becomes the fragment's
 * statisticsDate, and the presenter is asked for that date's statistics. The gap in days to
 * referenceDate is saved under KEY_DELTA_DAYS, and then the fragment's period text and tabs are
 * refreshed.
 */
package net.galderex.mobile.screens.profile;

import java.util.Date;
import java.util.List;

import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

/**
 * Listens the date selection action in profile section
 */
final class DateSelectionListener implements ItemSelectionListener {
    final ProfileFragment fragment;
    final List<Date> dates;
    final Date referenceDate;

    DateSelectionListener(ProfileFragment fragment, List<Date> dates, Date referenceDate) {
        this.fragment = fragment;
        this.dates = dates;
        this.referenceDate = referenceDate;
    }

    @Override
    public void onItemSelected(int position) {
        // position must be within dates; otherwise List.get throws IndexOutOfBoundsException
        // before any state changes.
        fragment.statisticsDate = dates.get(position);
        fragment.getPresenter().updateStatisticsForDate(fragment.statisticsDate);

        // This is saved after statisticsDate is set above, so the stored gap matches the date the
        // presenter was asked for.
        Prefs.saveLong(fragment.getActivity(),
                       "KEY_DELTA_DAYS",
                       DateUtils2.daysUntil(fragment.statisticsDate, referenceDate));
        fragment.updatePeriodText();
        fragment.notifyTabsDateChanged();
    }
}
