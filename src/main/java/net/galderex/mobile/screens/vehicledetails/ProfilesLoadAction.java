/*
 * Runs once the vehicle list is known. For each vehicle it picks the profile with the highest
 * credit price from profilesById and records it in the fragment's maxProfileIds, then loads those
 * profiles in parallel on the background scheduler. Results arrive on the main thread:
 * ProfilesStoreAction stores each batch, ProfileErrorAction reports a failure, and
 * ProfilesRefreshAction starts loadModuleProfiles on completion. The subscription is registered
 * with the fragment.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.ThreadPoolSchedulers;

import wgn.api.wotobject.VehicleProfileItem;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class ProfilesLoadAction implements rx.functions.Action0 {

    final VehicleDetailsCharacteristicsFragment fragment;
    final Map profilesById;

    ProfilesLoadAction(VehicleDetailsCharacteristicsFragment fragment, Map map) {
        this.fragment = fragment;
        this.profilesById = map;
    }

    @Override
    public final void call() {
        // remember the most expensive profile of every vehicle
        for (EncyclopediaVehicleNew evn : this.fragment.vehicles) {
            Long vehicleId = evn.getVehicleId();
            if (vehicleId != null) {
                // Starting at 0 means only a positive price can win, so a vehicle with no profiles
                // or no priced profile gets a null id. Ties keep the earlier profile because the
                // test is strict.
                int price = 0;
                String profileId = null;
                List<VehicleProfileItem> profiles = (List<VehicleProfileItem>) this.profilesById
                        .get(vehicleId);
                if (profiles != null) {
                    for (VehicleProfileItem profile : profiles) {
                        int profilePrice = profile.getPriceCredit();
                        if (profilePrice > price) {
                            profileId = profile.getProfileId();
                            price = profilePrice;
                        }
                    }
                }
                this.fragment.maxProfileIds.put(vehicleId, profileId);
            }
        }
        List<rx.Observable> vehicleProfileObservables = new ArrayList<>();
        for (EncyclopediaVehicleNew vehicle : this.fragment.vehicles) {
            Long vehicleId = vehicle.getVehicleId();
            if (vehicleId != null) {
                String profileId = this.fragment.maxProfileIds.get(vehicleId);
                // Vehicles left with a null id get no request.
                if (profileId != null) {
                    vehicleProfileObservables.add(this.fragment.loadVehicleProfile(
                                    vehicleId.longValue(), profileId).subscribeOn(ThreadPoolSchedulers.backgroundScheduler()));
                }
            }
        }

        // If no vehicle has a profile id, merging an empty list completes at once, so the refresh
        // still runs.
        rx.Subscription subscription = rx.Observable.merge((List) vehicleProfileObservables)
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ProfilesStoreAction(this), new ProfileErrorAction(this), new ProfilesRefreshAction(this));
        this.fragment.addSubscription(subscription);
    }
}
