/*
 * Handles a tap on a province by opening the province screen through the fragment's router. The
 * arguments are the province id and the fragment's selected front id, and the province name is not
 * passed on.
 */
package net.galderex.mobile.screens.globalwar;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.clan.ProvinceClickListener;
import net.galderex.mobile.screens.clan.ProvinceFragment;

final class ProvinceClickHandler implements ProvinceClickListener {
    final ClanWarsFragment fragment;

    ProvinceClickHandler(ClanWarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(String provinceName, String provinceId) {
        // A tap with a null province id opens nothing.
        if (provinceId != null) {
            fragment.getRouter().showScreen(Screen.ACTION_PROVINCE, ProvinceFragment.newInstance(provinceId, fragment
                    .selectedFront.getFrontId()));
        }
    }
}
