/*
 * For each compared vehicle, picks from the map of profile lists the profile with the highest
 * credit price and records it in fragment.maxProfileIds. It then loads those profiles as merged
 * background requests, whose results, errors and completion are delivered on the main thread. The
 * subscription is registered with the fragment.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.ThreadPoolSchedulers;

import wgn.api.wotobject.VehicleProfileItem;

final class LoadPricesAction implements rx.functions.Action0 {
    final CompareEncyclopediaFragment fragment;
    final Map map;

    LoadPricesAction(final CompareEncyclopediaFragment fragment, final Map map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void call() {
        for (Long vehicleId: fragment.vehicleIds) {
            if (vehicleId == null) {
                continue;
            }
            @SuppressWarnings("unchecked")
            List<VehicleProfileItem> vehicleProfiles = (List<VehicleProfileItem>) map.get(vehicleId);
            String bestProfileId = null;
            // maxCredits starts at 0 and the comparison is strict, so a zero-priced profile is
            // never picked, and among equal prices the first one wins. Example: prices 500, 800,
            // 800 pick the second profile.
            int maxCredits = 0;
            if (vehicleProfiles != null) {
                for (VehicleProfileItem vehProfInfo: vehicleProfiles) {
                    int priceCredit = vehProfInfo.getPriceCredit();
                    if (priceCredit > maxCredits) {
                        bestProfileId = vehProfInfo.getProfileId();
                        maxCredits = priceCredit;
                    }
                }
            }
            // A vehicle with no profiles, or with only zero-priced ones, is stored with a null id
            // and gets no request below.
            fragment.maxProfileIds.put(vehicleId, bestProfileId);
        }

        List<rx.Observable> requests = new ArrayList<rx.Observable>();
        for (Long vehicleId : fragment.vehicleIds) {
            if (vehicleId != null) {
                String profileId = fragment.maxProfileIds.get(vehicleId);
                if (profileId != null) {
                    requests.add(fragment.loadVehicleProfile(vehicleId, profileId).subscribeOn(ThreadPoolSchedulers.backgroundScheduler()));
                }
            }
        }
        // Results go to ProfilesAction, errors to ErrorAction and completion to CompleteAction,
        // all observed on the Android main thread.
        fragment.addSubscription(rx.Observable.merge((List) requests)
                .subscribeOn(ThreadPoolSchedulers.backgroundScheduler())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProfilesAction(this), new ErrorAction(this), new CompleteAction(this)));
    }
}
