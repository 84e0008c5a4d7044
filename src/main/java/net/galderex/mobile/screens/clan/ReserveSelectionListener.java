package net.galderex.mobile.screens.clan;

import wgn.api.wotobject.WotClanReserve;

/**
 * Callback for clicks on clan reserve section headers.
 */
public interface ReserveSelectionListener {

	/**
	 * Callback for clicks on clan reserve section headers.
	 * 
	 * @param reserve Selected clan reserve.
	 */
	public void onReserveSelected(WotClanReserve reserve);
	
}
