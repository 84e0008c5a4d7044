/*
 * Error callback that leaves the average win-rate view alone if it already has text, and otherwise
 * puts a dash placeholder in it.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

final class EmptyNameAction implements Action1 {

    final ClanSummaryFragment2 fragment;

    EmptyNameAction(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void call(final Object throwable) {
        if (fragment.avgWinRateView.getText() == null || fragment.avgWinRateView.getText().length() <= 0) {
            fragment.avgWinRateView.setText("-");
        }
    }
}
