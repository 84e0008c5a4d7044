/*
 * Stores an account's personal mission statuses in the list adapter, then moves on to the campaign
 * info load.
 */
package net.galderex.mobile.screens.missions;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.MissionStatus;
import wgn.api.wotobject.account.WotAccount;

final class CompletedMissionsCallback implements Action1<Object> {

	final MissionsListFragment fragment;
	final long accountId;

	CompletedMissionsCallback(MissionsListFragment fragment, long accountId) {
		this.fragment = fragment;
		this.accountId = accountId;
	}

	@Override
	public void call(Object result) {
		WotAccount account = ((Map<Long, WotAccount>) result).get(accountId);

		if (account != null && account.getPrivateData() != null) {
			MissionsExpandableAdapter adapter = fragment.adapter;
			Map<Long, MissionStatus> completedMissions = account
					.getPrivateData().getPersonalMissions();

			// A null or empty map keeps the earlier statuses instead of clearing them.
			if (completedMissions != null && completedMissions.size() > 0) {
				adapter.completedMissions.clear();
				adapter.completedMissions.putAll(completedMissions);
			}
		}
		// This sits outside the checks, so the campaign load happens even when no account or
		// statuses arrive.
		fragment.loadCampaignInfo();
	}
}
