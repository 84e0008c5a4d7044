/*
 * Implements the province click callback by opening the province screen for the tapped province
 * and front.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.screens.Screen;

final class ProvinceClickHandler implements ProvinceClickListener {
    final ClanProvincesFragment fragment;

    ProvinceClickHandler(ClanProvincesFragment clanProvincesFragment) {
        this.fragment = clanProvincesFragment;
    }

    @Override
    public final void onClick(String frontId, String provinceId) {
        // ProvinceFragment.newInstance takes the province id first and the front id second, the
        // reverse of the order in onClick.
        this.fragment.getRouter().showScreen(Screen.ACTION_PROVINCE, ProvinceFragment.newInstance(provinceId, frontId));
    }
}
