/*
 * Reads a response mapping clan ids to province lists and uses the entry for the remembered clan.
 * The list's size becomes the fragment's province count. If the fragment's province is in the
 * list, its turns owned becomes the clan score, and then the owner clan view is refreshed. With no
 * entry for the clan nothing changes; with an entry but no match, the score keeps its earlier
 * value.
 */
package net.galderex.mobile.screens.clan;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Turns owned subscriber.
 */
final class ProvinceTurnsSubscriber implements Action1<Object> {
    final ProvinceFragment fragment;
    final long clanId;

    ProvinceTurnsSubscriber(ProvinceFragment provinceFragment, long id) {
        fragment = provinceFragment;
        clanId = id;
    }

    @Override
    public void call(Object response) {
        @SuppressWarnings("unchecked")
        Map<Long, List<GM2ClanProvince>> provincesMap = (Map<Long, List<GM2ClanProvince>>) response;
        List<GM2ClanProvince> provinces = provincesMap.get(this.clanId);
        if (provinces != null) {
            fragment.provincesCount = provinces.size();
            GM2ClanProvince province = ProvinceFragment.findProvince(fragment.provinceId, provinces);
            if (province != null) {
                fragment.clanScore = province.getTurnsOwned();
            }
            ProvinceFragment.showOwnerClan(fragment);
        }
    }
};
