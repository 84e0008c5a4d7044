package net.galderex.mobile.screens.clan;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Prevents collapsing of groups when user
 * clicks on a group header.
 */
final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	
	final ClanBattlesScheduleFragment fragment;
	
	GroupClickBlocker(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Consume the click so the group stays expanded.
		return true;
	}
}
