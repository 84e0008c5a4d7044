/*
 * Picks the provinces whose ids were requested from a loaded province list, in the requested id
 * order, and shows them as neighbours.
 */
package net.galderex.mobile.screens.clan;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * On provinces load subscriber.
 */
final class ProvincesLoadSubscriber implements Action1<Object> {
    final ProvinceFragment fragment;
    final List provinceIds;

    ProvincesLoadSubscriber(ProvinceFragment provinceFragment, List<String> ids) {
        fragment = provinceFragment;
        provinceIds = ids;
    }

    @Override
    public void call(Object list) {
        @SuppressWarnings("unchecked")
        List<GM2ClanProvince> provinces = (List<GM2ClanProvince>) list;
        List<GM2ClanProvince> items = new ArrayList<GM2ClanProvince>();
        for (String id : (List<String>) provinceIds) {
            GM2ClanProvince province = ProvinceFragment.findProvince(id, provinces);
            if (province != null) {
                items.add(province);
            }
        }

        // Neighbours are shown only when every requested id was found, so three ids with two
        // matches show nothing. A repeated id is looked up each time and counts toward the total.
        if (items.size() == provinceIds.size()) {
            ProvinceFragment.showNeighbours(fragment, items);
        }
    }
};
