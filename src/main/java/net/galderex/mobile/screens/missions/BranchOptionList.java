/*
 * Fixed order of the branch filter choices; the leading null stands for all branches, and list
 * positions become dialog positions.
 */
package net.galderex.mobile.screens.missions;

import java.util.ArrayList;

import wgn.api.wotobject.VehicleClass;

final class BranchOptionList extends ArrayList<VehicleClass> {
    {
        add(null);
        add(VehicleClass.HEAVY);
        add(VehicleClass.MEDIUM);
        add(VehicleClass.LIGHT);
        add(VehicleClass.ATSPG);
        add(VehicleClass.SPG);
    }
}
