/*
 * Opens the province screen for a clicked battle through the router's second activity, building
 * ProvinceFragment with the province id first and the front id second.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.screens.Screen;

/**
 * Handles selection of clan battle.
 */
final class ProvinceSelectAction implements ProvinceSelectListener {

	final ClanBattlesScheduleFragment fragment;

	ProvinceSelectAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProvinceSelected(String frontId, String provinceId) {
		// Open province description.
		fragment.getRouter().startSecondActivity(Screen.ACTION_PROVINCE, ProvinceFragment.newInstance(provinceId, frontId));
	}
}
