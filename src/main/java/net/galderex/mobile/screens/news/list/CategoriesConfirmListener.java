/*
 * On dialog confirm, passes the filter adapter's categories, minus its leading "all news" entry,
 * to the presenter; cancel does nothing.
 */
package net.galderex.mobile.screens.news.list;

import net.galderex.mobile.util.DialogCallback;

final class CategoriesConfirmListener implements DialogCallback {
    final NewsFragment fragment;
    final CategoryFilterAdapter adapter;

    CategoriesConfirmListener(NewsFragment fragment, CategoryFilterAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onConfirm() {
        // subList from 1 skips the entry the adapter sorts to index 0; the result is a view over
        // the adapter's own list.
        fragment.presenterDelegate.getPresenter().categoriesUpdated(adapter.categories.subList(1, adapter.categories.size()));
    }

    @Override
    public final void onCancel() {
        // ignore
    }
}
