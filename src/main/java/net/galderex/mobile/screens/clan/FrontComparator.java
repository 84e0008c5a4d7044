/*
 * Orders fronts by max vehicle level, highest first, with a missing level sorting after any
 * present level. Within one level, names decide ignoring case and named fronts go before unnamed
 * ones. When neither front has a name, front ids decide, also ignoring case.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;

import wgn.api.wotobject.gm20.GM2Front;

final class FrontComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        GM2Front f1 = (GM2Front) o1;
        GM2Front f2 = (GM2Front) o2;

        int compare = compareLevels(f1, f2);
        if (f1.getFrontName() != null && f2.getFrontName() != null) {
            if (compare == 0) {
                compare = f1.getFrontName().compareToIgnoreCase(f2.getFrontName());
            }
        } else if (compare == 0) {
            if (f1.getFrontName() != null) {
                compare = -1;
            } else if (f2.getFrontName() != null) {
                compare = 1;
            } else {
                compare = f1.getFrontId().compareToIgnoreCase(f2.getFrontId());
            }
        }

        return compare;
    }

    // higher max vehicle level first
    private static int compareLevels(GM2Front f1, GM2Front f2) {
        if ((f1 == null || f1.getMaxVehicleLevel() == null)
                && (f2 == null || f2.getMaxVehicleLevel() == null)) {
            return 0;
        }
        // null are less prioretic
        if (f1 == null || f1.getMaxVehicleLevel() == null) {
            return 1;
        }
        if (f2 == null || f2.getMaxVehicleLevel() == null) {
            return -1;
        }

        // compare two levels
        return f2.getMaxVehicleLevel() - f1.getMaxVehicleLevel();
    }
}
