/*
 * Supplies the sort order used to pick the cheapest or costliest encyclopedia module from a list;
 * a null module or a module with no credit price sorts before any priced one.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.Comparator;

import wgn.api.wotobject.encyclopedia.VehicleModule;

// Orders modules by credit price, then by module id.
final class ModuleComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        VehicleModule leftVehicl = (VehicleModule) left;
        VehicleModule rightVehicl = (VehicleModule) right;
        int result = 0;
        // The price step runs only when at least one side has a price; when neither does, result
        // stays 0 and the id step decides.
        if ((leftVehicl != null && leftVehicl.getPriceCredit() != null)
                || (rightVehicl != null && rightVehicl.getPriceCredit() != null)) {
            if (leftVehicl == null || leftVehicl.getPriceCredit() == null) {
                result = -1;
            } else if (rightVehicl == null || rightVehicl.getPriceCredit() == null) {
                result = 1;
            } else {
                result = leftVehicl.getPriceCredit() - rightVehicl.getPriceCredit();
            }
        }
        if (result == 0) {
            if ((leftVehicl != null && leftVehicl.getLocalizedName() != null)
                    || (rightVehicl != null && rightVehicl.getLocalizedName() != null)) {
                // Reached on a price tie when either side has a localized name; a missing module
                // or id sorts first, otherwise ids are subtracted.
                if (leftVehicl == null || leftVehicl.getModuleId() == null) {
                    result = -1;
                } else if (rightVehicl == null || rightVehicl.getModuleId() == null) {
                    result = 1;
                } else {
                    result = (int) (leftVehicl.getModuleId() - rightVehicl.getModuleId());
                }
            }
        }
        return result;
    }
}
