/*
 * Runs after each of the schedule fragment's parallel loads, and only the call that brings
 * completedRequests up to totalRequests rebuilds the schedule. That call regroups the stored
 * battles by front into the adapter and shows and expands every group. It then stops the refresh
 * indicator and asks for the emblems of all province owner clans.
 */
package net.galderex.mobile.screens.clan;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

import wgn.api.wotobject.gm20.GM2ClanBattle;
import wgn.api.wotobject.gm20.GM2ClanProvince;
import wgn.api.wotobject.gm20.GM2Front;

/**
 * Action invoked when information about battles is loaded.
 */
final class BattlesLoadedAction implements Action0 {
	
	final ClanBattlesScheduleFragment fragment;
	
	BattlesLoadedAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call() {
		// The pre-increment counts this call first, so with totalRequests of 3 the third call sees
		// 3 == 3 and proceeds, while earlier calls change nothing.
		if (++fragment.completedRequests == fragment.totalRequests) {
			
			// Both group maps are emptied before addFront refills them, so a rebuild starts from
			// empty maps.
			fragment.adapter.childrenByGroup.clear();
			fragment.adapter.groupsById.clear();
			
			if (fragment.adapter.fronts.isEmpty()) {
				// No fronts loaded, group battles without front information
				for (List<GM2ClanBattle> battles : fragment.adapter.battlesByFront.values()) {
					fragment.adapter.addFront(null, battles);
				}
				
			} else {
				// With fronts known, groups follow the sorted front order, and fronts without
				// battles get no group.
				ClanComparators.sortFronts(fragment.adapter.fronts);
				for (GM2Front front : fragment.adapter.fronts) {
					List<GM2ClanBattle> battles = fragment.adapter.battlesByFront.get(front.getFrontId());
					if (battles != null) {
						fragment.adapter.addFront(front, battles);
					}
				}
			}
			
			fragment.adapter.notifyDataSetChanged();
			
			// Expand adapter groups (fronts)
			fragment.loadingLayout.showContent();
			int groupCount = fragment.adapter.getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				fragment.list.expandGroup(i);
			}
			fragment.stopRefreshing();
			
			// Load information about clan owners
			List<Long> clanIds = new ArrayList<Long>();
			for (List<GM2ClanProvince> provinces : fragment.adapter.provincesByFront.values()) {
				for (GM2ClanProvince province : provinces) {
					clanIds.add(province.getOwnerClanId());
				}
			}

			ClanBattlesScheduleFragment.loadClanEmblems(fragment, clanIds);
		}
	}
}
