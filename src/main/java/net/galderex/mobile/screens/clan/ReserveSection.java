package net.galderex.mobile.screens.clan;

import wgn.api.wotobject.WotClanReserve;

/**
 * Contains information about position, label and layout of one reserve section.
 */
public final class ReserveSection {
	
	/**
	 * Absolute list position, set by setSections after sorting.
	 */
	int position;
	
	/**
	 * Index in the wrapped adapter at which this section's items begin.
	 */
	int startIndex;
	
	int title;
	
	int iconRes;
	
	WotClanReserve reserve;
	
	public ReserveSection(int startIndex, int title, int iconRes, WotClanReserve reserve) {
		this.startIndex = startIndex;
		this.title = title;
		this.iconRes = iconRes;
		this.reserve = reserve;
	}
}
