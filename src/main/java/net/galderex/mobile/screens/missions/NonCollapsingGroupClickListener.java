/*
 * Consumes every group header click on the missions list by returning true, so tapping a header
 * does not expand or collapse the group.
 */
package net.galderex.mobile.screens.missions;

import android.view.View;
import android.widget.ExpandableListView;

final class NonCollapsingGroupClickListener implements
		ExpandableListView.OnGroupClickListener {

	final MissionsListFragment fragment;

	NonCollapsingGroupClickListener(MissionsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		return true;
	}
}
