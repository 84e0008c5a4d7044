/*
 * Closes the hosting activity when the search action view collapses, so backing out of search
 * leaves the screen. Expanding does nothing here.
 */
package net.galderex.mobile.screens.favorites;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {

    final NewSearchPlayersFragment fragment;

    SearchCollapseListener(NewSearchPlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return false;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.getActivity().finish();
        return false;
    }
}
