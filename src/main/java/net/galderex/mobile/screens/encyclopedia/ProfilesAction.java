/*
 * Copies each loaded profile into the fragment's profilesById, keyed by profile id, so a later
 * profile with the same id replaces the earlier one.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.Map;

import rx.functions.Action1;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

final class ProfilesAction implements Action1<Object> {

    final LoadPricesAction loadAction;

    ProfilesAction(LoadPricesAction action) {
        loadAction = action;
    }

    @Override
    public final void call(Object profiles) {
        // Locking on the fragment serialises these puts with any other code that synchronizes on
        // the same fragment instance.
        synchronized (loadAction.fragment) {
            for (EncyclopediaVehicleProfile v : ((Map<Long, EncyclopediaVehicleProfile>) profiles).values()) {
                loadAction.fragment.profilesById.put(v.getProfileId(), v);
            }
        }
    }
}
