/*
 * Ignores the emitted value and reloads provinces for the fronts the adapter already holds, using
 * its province ids grouped by front.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * Reloads the clan battles schedule.
 */
final class ScheduleRefreshAction implements Action1 {
	
	final ClanBattlesScheduleFragment fragment;
	
	ScheduleRefreshAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		ClanBattlesScheduleFragment.loadProvinces(fragment, fragment.adapter.getProvinceIdsByFront());
	}
	
}
