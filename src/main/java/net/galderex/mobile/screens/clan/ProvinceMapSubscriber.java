package net.galderex.mobile.screens.clan;

import java.util.Map;

import rx.functions.Action1;

/**
 * On map load subscriber.
 */
final class ProvinceMapSubscriber implements Action1<Object> {
    final ProvinceFragment fragment;

    ProvinceMapSubscriber(ProvinceFragment provinceFragment) {
        fragment = provinceFragment;
    }

    @Override
    public void call(Object map) {
        @SuppressWarnings("unchecked")
        Map<String, String> mapUrls = (Map<String, String>) map;
        // The emitted value must be a map of String keys to String values. It goes to the adapter
        // unchanged.
        fragment.provincesAdapter.setMapData(mapUrls);
    }
};
