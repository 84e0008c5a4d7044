package net.galderex.mobile.screens.encyclopedia;

import java.util.Map;

import rx.functions.Action1;

/**
 * Merges a loaded vehicle map into the fragment's vehicles map, overwriting equal keys. Only then
 * does it start loading vehicle profiles.
 */
final class MergeAction implements Action1<Object> {

    final CompareEncyclopediaFragment fragment;

    MergeAction(CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object vehicles) {
        Map item = (Map) vehicles;
        fragment.vehicles.putAll(item);
        fragment.loadVehicleProfiles();
    }
}
