/*
 * Callbacks a presenter uses to push encyclopedia entries, statistics, errors and progress state
 * to the vehicle screen.
 */
package net.galderex.mobile.screens.profile.vehicles;

import java.util.List;
import java.util.Map;

import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public interface VehicleView {
    void hideVehiclesProgress();

    void showEncyclopediaVehicles(Map<Long, EncyclopediaVehicleNew> map);

    void showError(Throwable th);

    void showStatistics(Map<Long, List<VehicleStatistics>> map);

    /**
     * VehicleStatsSubscriber may pass null here when its map lacks the vehicle.
     */
    void showVehicles(List<VehicleStatistics> list);
}
