/*
 * Vehicle entries with a mastery badge, battle count and win count, which VehicleSorter uses as
 * sort keys.
 */
package net.galderex.mobile.screens.profile.vehicles;

import wgn.api.wotobject.MasteryBadge;

public interface MasteryVehicleItem extends VehicleItem {
    MasteryBadge getMasteryBadge();

    Integer getBattles2();

    int getWins2();
}
