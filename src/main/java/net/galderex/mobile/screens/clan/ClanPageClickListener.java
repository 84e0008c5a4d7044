/*
 * Click handler that switches the fragment to page index 4 through its page listener, and does
 * nothing while that listener is null.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

final class ClanPageClickListener implements View.OnClickListener {

    final ClanSummaryFragment2 fragment;

    ClanPageClickListener(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onClick(final View v) {
        if (fragment.listener != null) {
            fragment.listener.onPageSelected(4);
        }
    }
}
