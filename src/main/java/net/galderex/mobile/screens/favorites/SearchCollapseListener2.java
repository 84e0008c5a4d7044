/*
 * Finishes the hosting activity when the search item's action view collapses. The expand callback
 * does nothing beyond returning false.
 */
package net.galderex.mobile.screens.favorites;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

final class SearchCollapseListener2 implements MenuItemCompat.OnActionExpandListener {

    private final BaseSearchFragment fragment;

    SearchCollapseListener2(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.getActivity().finish();
        return false;
    }
}
