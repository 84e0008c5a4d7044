/*
 * On confirm, marks every article read through the presenter and invalidates the options menu so
 * the mark-all item is re-evaluated; cancel does nothing.
 */
package net.galderex.mobile.screens.news.list;

import net.galderex.mobile.util.DialogCallback;

final class MarkAllReadListener implements DialogCallback {
    final NewsFragment fragment;

    MarkAllReadListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.presenterDelegate.getPresenter().readAll();
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public final void onCancel() {
        // ignore
    }
}
