/*
 * Group click listener for the provinces list. It reports every click as handled, so
 * ExpandableListView never collapses or expands a front when the user taps its header.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;
import android.widget.ExpandableListView;

final class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ClanProvincesFragment fragment;

    NoOpGroupClickListener(ClanProvincesFragment clanProvincesFragment) {
        this.fragment = clanProvincesFragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, which skips the list's default expand and collapse
        // toggle.
        return true;
    }
}
