/*
 * Handles a menu item click on the clan screen by building share content from the account region's
 * clans URL, the shown clan id and a trailing slash, then handing it to the router's openAccount.
 */
package net.galderex.mobile.screens.clan;

import android.view.MenuItem;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.screens.Navigator;
import net.galderex.mobile.util.ShareContent;

final class ClanMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

	final ClanFragment fragment;

	ClanMenuItemClickListener(ClanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Navigator navigator = fragment.getRouter();
		Region region = fragment.presenterDelegate.getPresenter().getAccount().region;
		// The id in the URL is the shown clan's.
		long clanId = fragment.clanId;
		// For clan id 42 the content is the region's clans URL followed by "42/".
		ShareContent content = new ShareContent(region.getClansUrl() + clanId + "/");
		navigator.openAccount(content);
		
		// Returning true marks the click as consumed.
		return true;
	}
}
