/*
 * Callbacks raised by a filter UI: option toggles by id, class and nation toggles with their new
 * state, and apply and clear events.
 */
package net.galderex.mobile.uicomponents;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

public interface FilterListener {

    void onOptionChanged(int id, boolean selected);

    void onClassChanged(VehicleClass vehicleClass, boolean selected);

    void onNationChanged(VehicleNation nation, boolean selected);

    void onFilterApplied();

    void onFilterCleared();

}
