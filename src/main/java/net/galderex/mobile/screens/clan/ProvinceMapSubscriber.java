package net.galderex.mobile.screens.clan;

import java.util.Map;

import wgn.api.wotobject.Clan;

import rx.functions.Action1;

/**
 * On neighbour clans load subscriber.
 */
final class ProvinceMapSubscriber implements Action1<Object> {
    final ProvinceFragment fragment;

    ProvinceMapSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void call(Object map) {
        @SuppressWarnings("unchecked")
        Map<Long, Clan> clans = (Map<Long, Clan>) map;
        // The emitted value is the map of owner clans by clan id. It goes to the adapter
        // unchanged.
        fragment.provincesAdapter.addClans(clans);
    }
};
