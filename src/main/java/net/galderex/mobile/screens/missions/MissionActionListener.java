/*
 * Callbacks for vehicle and mission taps from the missions list.
 */
package net.galderex.mobile.screens.missions;

public interface MissionActionListener {
    void onVehicleClick(long vehicleId);

    void onMissionClick(long missionId);
}
