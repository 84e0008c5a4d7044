/*
 * Replaces the adapter's clan-by-id map with the loaded owner clans and refreshes the list. A null
 * or empty result keeps the previous clans and triggers no refresh.
 */
package net.galderex.mobile.screens.clan;

import java.util.Map;

import rx.functions.Action1;

/**
 * Sets owner clans of provinces. 
 */
final class ProvinceOwnersAction implements Action1<Object> {
	
	final ClanBattlesScheduleFragment fragment;

	ProvinceOwnersAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		Map clans = (Map) result;
		if (clans != null && !clans.isEmpty()) {
			
			// Set loaded clans
			fragment.adapter.clansById.clear();
			fragment.adapter.clansById.putAll(clans);
			
			fragment.adapter.notifyDataSetChanged();
			
		}
	}
}
