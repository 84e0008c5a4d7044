/*
 * Rebuilds the missions list adapter from a map of campaigns keyed by id, then shows the content
 * and expands every group.
 */
package net.galderex.mobile.screens.missions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.request.PersonalCampaign;

final class CampaignsCallback implements Action1<Object> {

	final MissionsListFragment fragment;

	CampaignsCallback(MissionsListFragment fragment) {
		this.fragment = fragment;
	}

	// CAMPAIGN INFO
	@Override
	public void call(Object result) {
		final Map<Long, PersonalCampaign> campaigns = (Map<Long, PersonalCampaign>) result;

		MissionsExpandableAdapter adapter = fragment.adapter;
		// Both maps are cleared because addCampaign numbers each new group by the current group
		// count.
		adapter.operationsByGroup.clear();
		adapter.groups.clear();

		List<Long> sortedCampaignIds = new ArrayList<Long>(campaigns.keySet());
		// Sorting descending puts the highest id in group 0: ids 1, 3, 2 become groups 3, 2, 1.
		Collections.sort(sortedCampaignIds, Collections.reverseOrder());

		for (long campaignId : sortedCampaignIds) {
			PersonalCampaign campaign = campaigns.get(campaignId);
			adapter.addCampaign(campaign);
		}

		adapter.notifyDataSetChanged();
		fragment.loadingLayout.showContent();
		fragment.expandAllGroups();
	}
}
