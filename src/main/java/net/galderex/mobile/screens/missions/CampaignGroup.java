/*
 * Holds the header title for one campaign group, built from the campaign id and name through a
 * string resource.
 */
package net.galderex.mobile.screens.missions;

import ru.fennevex.mobile.R;

final class CampaignGroup {

	final MissionsExpandableAdapter adapter;
	String title;

	public CampaignGroup(MissionsExpandableAdapter adapter, long campaignId, String title) {
		this.adapter = adapter;
        String id = String.valueOf(campaignId);
        this.title = adapter.context.getString(R.string.campaign, id, title);
	}
}
