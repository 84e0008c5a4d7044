/*
 * Error callback for the clan summary's request; it ignores the error and only ends the fragment's
 * refresh indicator.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

final class ClanErrorAction implements Action1 {
    final ClanSummaryFragment2 fragment;
    ClanErrorAction(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }
    public final void call(final Object throwable) {
        fragment.stopRefreshing();
    }
}
