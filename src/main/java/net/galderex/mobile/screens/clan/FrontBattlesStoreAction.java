/*
 * Stores the province list loaded for one front under that front's id in the adapter's
 * provincesByFront, after removing null entries. Each instance is bound to a single front id.
 */
package net.galderex.mobile.screens.clan;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Stores the provinces loaded for a front.
 */
final class FrontBattlesStoreAction implements Action1<Object> {
	
	final ClanBattlesScheduleFragment fragment;

	final String frontId;
	
	FrontBattlesStoreAction(ClanBattlesScheduleFragment fragment, String frontId) {
		this.fragment = fragment;
		this.frontId = frontId;
	}
	
	@Override
	public void call(final Object result) {
		List<GM2ClanProvince> provinces = (List<GM2ClanProvince>) result;
		
		ClanBattlesData adapter = fragment.adapter;
		// Removing nulls here keeps later loops over these provinces, such as the owner clan id
		// collection, from reaching a null province.
		provinces.removeAll(Collections.singleton(null));
		adapter.provincesByFront.put(frontId, provinces);
		
	}
}
