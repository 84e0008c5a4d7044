/*
 * An ApiBuilder whose listener setter wraps the caller's listener in VehicleFilterListener, so
 * results reach it only after filterVehicles. The filter methods copy a map of encyclopedia
 * vehicles into a new HashMap keyed by vehicle id. They keep only entries with a nation, a vehicle
 * class and a tier from 1 to 10.
 */
package net.galderex.mobile.api.request;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import wgn.api.provider.ConfigProvider;
import wgn.api.provider.WotBuilder;
import wgn.api.request.RequestListener;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicle;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class VehicleListBuilder extends ApiBuilder {
    private VehicleListBuilder(ConfigProvider config) {
        super(config);
    }

    public static VehicleListBuilder createFiltered() {
        return new VehicleListBuilder(new AppConfigProvider());
    }

    public static Object filterVehicles(Object result) {
        try {
            // If result is not a Map, or a value is not the expected vehicle type, a cast throws.
            // The catch then returns the input unchanged and discards any partly built map; a null
            // result comes back as null.
            Map list = (Map) result;
            Map filtered = new HashMap();
            for (EncyclopediaVehicle entry : (Collection<EncyclopediaVehicle>) list.values()) {
                if (entry != null) {
                    int tier = entry.getTier();
                    // Example: tier 10 is kept, while tier 0 or tier 11 is dropped, as is a null
                    // entry.
                    if (entry.getNation() != null && entry.getVehicleClass() != null
                            && tier > 0 && tier <= 10) {
                        filtered.put(entry.getVehicleId(), entry);
                    }
                }
            }
            return filtered;
        } catch (Throwable e) {
            return result;
        }
    }

    public static Object filterNewVehicles(Object result) {
        try {
            Map list = (Map) result;
            Map filtered = new HashMap();
            for (EncyclopediaVehicleNew entry : (Collection<EncyclopediaVehicleNew>) list.values()) {
                if (entry != null) {
                    int tier = entry.getTier();
                    if (entry.getNation() != null && entry.getVehicleClass() != null
                            && tier > 0 && tier <= 10) {
                        filtered.put(entry.getVehicleId(), entry);
                    }
                }
            }
            return filtered;
        } catch (Throwable e) {
            return result;
        }
    }

    @Override
    public final WotBuilder listener(RequestListener listener) {
        mListener = new VehicleFilterListener(listener);

        return this;
    }

}
