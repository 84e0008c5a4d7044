/*
 * Applies a news update interval picked in the list dialog; titles and values are parallel arrays,
 * so one position gives both the label and the number the presenter stores.
 */
package net.galderex.mobile.screens.settings;

import net.galderex.mobile.util.ItemSelectionListener;

final class UpdateIntervalListener implements ItemSelectionListener {

    final SettingsFragment fragment;

    UpdateIntervalListener(SettingsFragment fragmentVar) {
        super();
        fragment = fragmentVar;
    }

    @Override
    public final void onItemSelected(int position) {
        fragment.newsUpdateInterval.setText(fragment.updateIntervalTitles.get(position));
        // Long.valueOf throws NumberFormatException if the entry is not a decimal number.
        fragment.presenterDelegate.getPresenter().applyNewsUpdateSettings(Long.valueOf(fragment.updateIntervalValues.get(position)));
    }

}
