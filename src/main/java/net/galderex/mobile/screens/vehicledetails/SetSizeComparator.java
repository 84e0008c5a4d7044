/*
 * Orders sets by ascending element count, with equal counts comparing as 0.
 * ModuleCompatibilityChecker's largestGroups sorts with it and then takes the first set's size as
 * the smallest.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.Comparator;
import java.util.Set;

final class SetSizeComparator implements Comparator {

    final ModuleCompatibilityChecker owner;

    SetSizeComparator(ModuleCompatibilityChecker moduleCompatibilityChecker) {
        this.owner = moduleCompatibilityChecker;
    }

    @Override
    public final int compare(Object first, Object second) {
        Set firstSet = ((Set) first);
        Set secondSet = ((Set) second);
        int firstSize = firstSet.size();
        int secondSize = secondSet.size();
        if(firstSize < secondSize) {
            return -1;
        }

        if(firstSize == secondSize) {
            return 0;
        }

        return 1;
    }

}
