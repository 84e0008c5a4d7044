/*
 * Refreshes the mission info fragment's status map from an account lookup, then continues with
 * loadCampaignInfo.
 */
package net.galderex.mobile.screens.missions;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.account.WotAccount;

final class MissionInfoAccountCallback implements Action1<Object> {

	final MissionInfoFragment fragment;
	final long accountId;

	MissionInfoAccountCallback(MissionInfoFragment fragment, long accountId) {
		this.fragment = fragment;
		this.accountId = accountId;
	}

	@Override
	public void call(Object result) {
		WotAccount playerInfo = ((Map<Long, WotAccount>) result).get(accountId);
		if (playerInfo != null && playerInfo.getPrivateData() != null) {
			// Statuses are replaced only when the account and its private data exist; otherwise
			// the previous map stays.
			fragment.missionStatuses.clear();
			fragment.missionStatuses.putAll(playerInfo.getPrivateData().getPersonalMissions());
		}
		fragment.loadCampaignInfo();
	}
}
