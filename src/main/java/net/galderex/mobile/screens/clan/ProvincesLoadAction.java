/*
 * Replaces the adapter's fronts with the loaded list, then requests provinces for every front
 * using the province ids the adapter groups by front.
 */
package net.galderex.mobile.screens.clan;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2Front;

/**
 * Stores loaded fronts and reloads the schedule.
 */
final class ProvincesLoadAction implements Action1<Object> {
	
	final ClanBattlesScheduleFragment fragment;
	
	ProvincesLoadAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void call(final Object result) {
		List<GM2Front> fronts = (List<GM2Front>) result;
		// Clearing and refilling keeps the same list object that the adapter and the later
		// schedule rebuild read.
		fragment.adapter.fronts.clear();
		fragment.adapter.fronts.addAll(fronts);
		ClanBattlesScheduleFragment.loadProvinces(fragment, fragment.adapter.getProvinceIdsByFront());
	}
}
