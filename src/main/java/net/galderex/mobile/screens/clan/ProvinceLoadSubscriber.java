/*
 * Takes a loaded province list, finds the fragment's province by id and displays it. If that id is
 * not in the list, the loading layout shows an error state with no throwable instead.
 */
package net.galderex.mobile.screens.clan;

import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * On province load subscriber.
 */
final class ProvinceLoadSubscriber implements Action1<Object> {
    final ProvinceFragment fragment;

    ProvinceLoadSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void call(Object list) {
        @SuppressWarnings("unchecked")
        List<GM2ClanProvince> provinces = (List<GM2ClanProvince>) list;
        GM2ClanProvince province = ProvinceFragment.findProvince(fragment.provinceId, provinces);
        if (province == null) {
            fragment.loadingLayout.showException(null, true, null);
        } else {
            ProvinceFragment.showProvince(fragment, province);
        }
    }
};
