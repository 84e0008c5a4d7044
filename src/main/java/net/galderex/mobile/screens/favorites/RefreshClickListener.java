/*
 * On click, restarts the fragment's search with the fragment's requestId, which is read at the
 * moment of the click.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private final BaseFavoritesFragment fragment;

    RefreshClickListener(BaseFavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startSearch(fragment.requestId);
    }
}
