/*
 * Item callback of ProfilesLoadAction's subscription. Each emitted map's profiles are indexed by
 * their own profile id in the fragment's profilesByProfileId, under the fragment lock that
 * ProfileMapUpdateAction also takes. Map keys are ignored, and a later profile with the same id
 * replaces the earlier one.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Iterator;
import java.util.Map;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

final class ProfilesStoreAction implements rx.functions.Action1<Object> {

    final ProfilesLoadAction fragment;

    ProfilesStoreAction(ProfilesLoadAction fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public final void call(Object object1) {
        synchronized (this.fragment.fragment) {
            Iterator rs = ((Map) object1).values().iterator();
            while (rs.hasNext()) {
                EncyclopediaVehicleProfile vehicleProfile = (EncyclopediaVehicleProfile) rs.next();
                this.fragment.fragment.profilesByProfileId.put(vehicleProfile.getProfileId(), vehicleProfile);
            }
        }
    }
}
