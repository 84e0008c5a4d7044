/*
 * Rx callback run once comparison data has loaded: it gathers the selected vehicles and the
 * current profiles from the fragment, fills the left and right wheel adapters, shares the
 * fragment's bitmap map with both, then asks the fragment to populate characteristics.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

final class CompareLoadedAction implements rx.functions.Action1<Object> {
    final CompareEncyclopediaFragment fragment;

    CompareLoadedAction(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object baseObj) {
        Map<Long, EncyclopediaVehicleNew> vehicles = CompareEncyclopediaFragment.selectedVehicles(fragment);
        List<EncyclopediaVehicleProfile> profiles = CompareEncyclopediaFragment.collectProfiles(fragment, CompareEncyclopediaFragment.currentProfileIds(fragment));

        // With exactly two vehicles and two profiles, each side gets one profile: the left gets
        // index 0 and the right gets index 1. Any other count gives both adapters the full list.
        if (vehicles.size() == 2 && profiles != null && profiles.size() == 2) {
            fragment.leftAdapter.setVehicles(profiles.subList(0, 1), vehicles);
            fragment.rightAdapter.setVehicles(profiles.subList(1, 2), vehicles);
        } else {
            fragment.leftAdapter.setVehicles(profiles, vehicles);
            fragment.rightAdapter.setVehicles(profiles, vehicles);
        }

        // Both adapters share the one map, and getView reads it for every row.
        fragment.leftAdapter.bitmaps = fragment.bitmaps;
        fragment.rightAdapter.bitmaps = fragment.bitmaps;

        fragment.populateCharacteristics();
    }
}
