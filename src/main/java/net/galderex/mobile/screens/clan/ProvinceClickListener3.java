/*
 * Click listener attached to one province row. It forwards that row's ids to the adapter's
 * ProvinceClickListener.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;

final class ProvinceClickListener3 implements View.OnClickListener {
    final ClanProvincesAdapter adapter;
    final ProvinceItem province;

    ProvinceClickListener3(ClanProvincesAdapter clanProvincesAdapter, ProvinceItem provinceDetails) {
        this.adapter = clanProvincesAdapter;
        this.province = provinceDetails;
    }

    @Override
    public final void onClick(View view) {
        // clickListener is read when the click happens, not when this listener is created.
        adapter.clickListener.onClick(province.frontId, province.provinceId);
    }
}
