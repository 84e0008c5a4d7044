package net.galderex.mobile.screens.clan;

/**
 * Callback for clicks on clan battle items.
 */
public interface ProvinceSelectListener {

	/**
	 * Callback for clicks on clan battle items.
	 * 
	 * @param frontId Id of GM2 front.
	 * @param provinceId Id of GM2 province.
	 */
	public void onProvinceSelected(String frontId, String provinceId);
	
}
