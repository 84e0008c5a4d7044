/*
 * Holds the display data for one operation row: title, image URL, progress text, the ids used on
 * click, and whether any mission is completed.
 */
package net.galderex.mobile.screens.missions;

import ru.fennevex.mobile.R;

final class OperationItem {

	final MissionsExpandableAdapter adapter;
	long operationId;
    long campaignId;
	String title;
	String imageUrl;
	CharSequence progress;
	boolean hasProgress;

	OperationItem(MissionsExpandableAdapter adapter, String title,
			String imageUrl, CharSequence progress,
			long operationId, long campaignId, boolean hasProgress) {
		this.adapter = adapter;
        // The raw name is wrapped through a string resource, so title is already formatted for
        // display.
        this.title = adapter.context.getString(R.string.operation, title);
		this.imageUrl = imageUrl;
		this.progress = progress;
		this.operationId = operationId;
        this.campaignId = campaignId;
		this.hasProgress = hasProgress;
	}
}
