/*
 * Group click listener that always returns true, marking every group tap as handled so the list
 * does not collapse or expand groups on tap.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ClansRatingsFragment fragment;

    GroupClickBlocker(ClansRatingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long j) {
        return true;
    }
}
