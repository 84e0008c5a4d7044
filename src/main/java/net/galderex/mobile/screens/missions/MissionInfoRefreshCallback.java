/*
 * Ignores the value it receives and starts the mission info fragment's campaign info load again.
 */
package net.galderex.mobile.screens.missions;

import rx.functions.Action1;

final class MissionInfoRefreshCallback implements Action1 {

	final MissionInfoFragment fragment;

	MissionInfoRefreshCallback(MissionInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
		fragment.loadCampaignInfo();
	}
}
