/*
 * Toggles the fragment's province in the current account's favorite id set and then refreshes the
 * favorite icon. The set is loaded from and saved to per-account preferences under
 * "KEY_FAVORITE_PROVINCE_IDS" plus the front id, so each front keeps its own favorites. The branch
 * follows the fragment's favorite flag as it stood before the click, and the flag is flipped only
 * after the save.
 */
package net.galderex.mobile.screens.clan;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.Set;

import net.galderex.mobile.database.FavoritesManager;
import net.galderex.mobile.util.Prefs;

/**
 * On click favorite listener.
 */
final class FavoriteProvinceClickListener implements View.OnClickListener {
    final ProvinceFragment fragment;
    final ImageView favoriteIcon;

    FavoriteProvinceClickListener(ProvinceFragment provinceFragment, ImageView iconV) {
        fragment = provinceFragment;
        favoriteIcon = iconV;
    }

    @Override
    public void onClick(View v) {
        if (fragment.favorite) {
            FragmentActivity activity = fragment.getActivity();
            String provinceId = fragment.provinceId;
            String frontId = fragment.frontId;
            String accountId = FavoritesManager.toIdString(fragment.presenterDelegate.getPresenter().getAccount().accountId);
            Set<String> ids = Prefs.loadStringSet(activity, accountId,
                    "KEY_FAVORITE_PROVINCE_IDS".concat(String.valueOf(frontId)));
            // Removing an absent id leaves the set unchanged, as does adding an id that is already
            // present below.
            ids.remove(provinceId);
            Prefs.saveStringSet(activity, accountId,
                    "KEY_FAVORITE_PROVINCE_IDS".concat(String.valueOf(frontId)), ids);
        } else {
            FragmentActivity activity = fragment.getActivity();
            String provinceId = fragment.provinceId;
            String frontId = fragment.frontId;
            String accountId = FavoritesManager.toIdString(fragment.presenterDelegate.getPresenter().getAccount().accountId);
            Set<String> ids = Prefs.loadStringSet(activity, accountId,
                    "KEY_FAVORITE_PROVINCE_IDS".concat(String.valueOf(frontId)));
            ids.add(provinceId);
            Prefs.saveStringSet(activity, accountId,
                    "KEY_FAVORITE_PROVINCE_IDS".concat(String.valueOf(frontId)), ids);
        }

        fragment.favorite = !fragment.favorite;
        ProvinceFragment.refreshFavoriteIcon(fragment, favoriteIcon);
    }
}
