/*
 * Toggles the clan's favourite state for the current account. Based on the fragment's flag it
 * removes or adds the clan id in FavoritesManager, then flips the flag and redraws the icon, so
 * the flag and the stored state change together.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

import net.galderex.mobile.database.FavoritesManager;

/**
* Favorite click listener
*/
final class FavoriteClickListener implements View.OnClickListener {
	FavoriteClickListener(ClanFragment fragment) {
		this.fragment = fragment;
	}

	final ClanFragment fragment;

	@Override
	public final void onClick(View v) {
		if (fragment.isFavorite) {
			FavoritesManager.removeFavoriteClan(fragment.clanId, fragment.presenterDelegate.getPresenter().getAccount().accountId);
		} else {
			FavoritesManager.addFavoriteClan(fragment.clanId, fragment.presenterDelegate.getPresenter().getAccount().accountId);
		}
		fragment.isFavorite = !fragment.isFavorite;
		fragment.updateFavoriteIcon();
	}
}
