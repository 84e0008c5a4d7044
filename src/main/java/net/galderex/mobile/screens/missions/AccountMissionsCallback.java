/*
 * Handles an account lookup for the personal operation screen. It takes the entry for the stored
 * account id and copies that account's personal mission statuses into the fragment's operations
 * adapter. It then refreshes the adapter and the summary, or shows the fragment's load error when
 * the account or its private data is missing.
 */
package net.galderex.mobile.screens.missions;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.AccountPrivateData;
import wgn.api.wotobject.MissionStatus;
import wgn.api.wotobject.account.WotAccount;

final class AccountMissionsCallback implements Action1<Object> {

	final PersonalOperationFragment fragment;
	final long accountId;

	AccountMissionsCallback(PersonalOperationFragment fragment, long accountId) {
		this.fragment = fragment;
		this.accountId = accountId;
	}

	@Override
	public void call(Object result) {
        // This runs before the account is checked, so it happens on both the success path and the
        // error path.
        this.fragment.loadOperation();
        WotAccount personalPlayer = ((Map<Long, WotAccount>)result).get(this.accountId);
        AccountPrivateData privateData = null;
        if(personalPlayer != null) {
            privateData = personalPlayer.getPrivateData();
        }
        if(privateData != null) {
            this.fragment.updateViews();

            Map<Long, MissionStatus> personalMissions = privateData.getPersonalMissions();
            // Clearing first means a null mission map leaves the adapter with no statuses, not
            // with stale ones from an earlier load.
            this.fragment.operationsAdapter.missionStatuses.clear();
            if(personalMissions != null) {
                this.fragment.operationsAdapter.missionStatuses.putAll(personalMissions);
            }
            this.fragment.operationsAdapter.updateItems();
            this.fragment.operationsAdapter.notifyDataSetChanged();

            fragment.updateSummary(this.fragment.summaryLayout, this.fragment.operation.getMissionsInSet(), this.fragment.operation.getMissions(), privateData.getPersonalMissions());

            this.fragment.updateViews();
        }
        else {
            // No exception exists here, only missing data, so null is passed as the throwable.
            this.fragment.showLoadError(null);
        }
	}
}
