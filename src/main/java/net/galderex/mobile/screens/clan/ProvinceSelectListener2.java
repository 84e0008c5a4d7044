/*
 * Opens the province screen when a province is picked, building its arguments from the picked
 * province id and the fragment's own front id.
 */
package net.galderex.mobile.screens.clan;

import net.galderex.mobile.screens.Screen;

/**
 * On province select click.
 */
final class ProvinceSelectListener2 implements ProvinceClickListener {
    final ProvinceFragment fragment;

    ProvinceSelectListener2(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void onClick(String frontId, String provinceId) {
        fragment.getRouter().showScreen(Screen.ACTION_PROVINCE, ProvinceFragment.newInstance(provinceId, fragment.frontId));
    }
};
