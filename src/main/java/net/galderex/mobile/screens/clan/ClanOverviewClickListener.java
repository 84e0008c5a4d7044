/*
 * Click handler that asks the fragment's page listener to switch to page index 1, and does nothing
 * while no listener is set.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

final class ClanOverviewClickListener implements View.OnClickListener {
    final ClanSummaryFragment2 fragment;
    ClanOverviewClickListener(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }
    public final void onClick(final View v) {
        if (fragment.listener != null) {
            fragment.listener.onPageSelected(1);
        }
    }
}
