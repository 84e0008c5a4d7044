/*
 * Computes a vehicle's score for one parameter, from the vehicle alone or also from a profile;
 * LeaderboardAdapter uses the profile form.
 */
package net.galderex.mobile.screens.encyclopedia;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

public abstract class ScoreCalculator {
    public abstract float calculateScore(EncyclopediaVehicleNew vehicle, VehicleParameter param);

    public abstract float calculateScore(EncyclopediaVehicleProfile profile, EncyclopediaVehicleNew vehicle, VehicleParameter param);
}
