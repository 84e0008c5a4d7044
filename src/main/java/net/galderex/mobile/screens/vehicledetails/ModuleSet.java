/*
 * Value type for a combination of module ids, built either from a profile item's profile id or
 * from five explicit ids. The ids sit in a TreeSet ordered by the shared Long comparator, so
 * equality and printing do not depend on input order. This lets ModuleCompatibilityChecker find a
 * candidate combination in a profile list with contains.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import wgn.api.wotobject.VehicleProfileItem;

final class ModuleSet {

    final Set<Long> moduleIds;

    static List<ModuleSet> parseProfiles(List<VehicleProfileItem> profileItems) {
        List<ModuleSet> list = new ArrayList<>();

        for (VehicleProfileItem vpi : profileItems) {
            list.add(parseProfile(vpi));
        }

        return list;
    }

    private static ModuleSet parseProfile(VehicleProfileItem profileItem) {
        Set modules = new TreeSet(ModuleCompatibilityChecker.LONG_COMPARATOR);
        // a profile id is the dash-separated list of its module ids
        String[] ids = profileItem.getProfileId().split("-");
        for (String id : ids) {
            // A non-numeric part makes Long.parseLong throw NumberFormatException, which fails the
            // whole parse.
            modules.add(Long.valueOf(Long.parseLong(id)));
        }

        return new ModuleSet(modules);
    }

    static ModuleSet of(long suspensionId, long engineId, long radioId, long turretId, long gunId) {
        // Duplicate ids collapse, so the result can hold fewer than five elements.
        Set modules = new TreeSet(ModuleCompatibilityChecker.LONG_COMPARATOR);
        modules.addAll(Arrays.asList(Long.valueOf(suspensionId), Long.valueOf(engineId), Long
                .valueOf(radioId), Long.valueOf(turretId), Long.valueOf(gunId)));
        ModuleSet moduleSet = new ModuleSet(modules);
        return moduleSet;
    }

    private ModuleSet(Set<Long> moduleIds) {
        super();
        this.moduleIds = moduleIds;
    }

    @Override
    public String toString() {
        return Arrays.toString(this.moduleIds.toArray());
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) {
            result = true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ModuleSet moduleSet = (ModuleSet) o;
            // Compares the sorted string form, for example [3, 7, 9] for any input order. The size
            // check is a quick exit.
            result = this.moduleIds.size() == moduleSet.moduleIds.size() && this.moduleIds.toString().equals(
                    moduleSet.moduleIds.toString());
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // A Set hash is the sum of its element hashes, so sets that equals accepts hash alike.
        return this.moduleIds.hashCode();
    }
}
