/*
 * Rates how a vehicle's parameter compares with a set of comparison profiles. Raw scores come from
 * the injected ScoreCalculator, one per tank id including the rated vehicle's. They are then
 * placed relative to their mean plus or minus their maxDeviation, and flipped for parameters where
 * lower is better. calculateScores returns every vehicle's rating, while getRelativeScore returns
 * only the rated vehicle's.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.NumberUtils;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

public final class VehicleScoreCalculator {
    /**
     * Holds a copy of the last tiers list passed in; each public call replaces it before scoring.
     */
    private List<EncyclopediaVehicleProfile> profiles = new ArrayList();
    private final ScoreCalculator scorer;

    public VehicleScoreCalculator(ScoreCalculator scorer) {
        this.scorer = scorer;
    }

    private void setProfiles(List<EncyclopediaVehicleProfile> vehicleProfiles) {
        this.profiles.clear();
        this.profiles.addAll(vehicleProfiles);
    }

    private Map<Long, Float> computeRawScores(EncyclopediaVehicleProfile vehicleProfile, List<EncyclopediaVehicleProfile> vehicleTiers, VehicleParameter parameter, Map<Long, EncyclopediaVehicleNew> vehicleSpecification) {
        Map<Long, Float> rawScores = new HashMap();
        for (EncyclopediaVehicleProfile profile : this.profiles) {
            // Each comparison vehicle is scored with the profile ItemFinder returns from
            // vehicleTiers for its tank id, and the vehicle spec looked up by the same id.
            rawScores.put(Long.valueOf(profile.getTankId()), Float.valueOf(calculateScore(ItemFinder.findVehicleProfile(vehicleTiers, profile.getTankId()), vehicleSpecification.get(Long.valueOf(profile.getTankId())), parameter)));
        }
        // The rated vehicle is scored last from its own profile. It therefore always has an entry,
        // and it overwrites any score for the same tank id from the list.
        rawScores.put(Long.valueOf(vehicleProfile.getTankId()), Float.valueOf(calculateScore(vehicleProfile, vehicleSpecification.get(Long.valueOf(vehicleProfile.getTankId())), parameter)));
        return rawScores;
    }

    private float calculateScore(EncyclopediaVehicleProfile vehicleProfile, EncyclopediaVehicleNew vehicleSpecification, VehicleParameter parameter) {
        return this.scorer.calculateScore(vehicleProfile, vehicleSpecification, parameter);
    }

    public final Map<Long, Float> calculateScores(EncyclopediaVehicleProfile vehicleProfile, VehicleParameter parameter, List<EncyclopediaVehicleProfile> vehicleTiers, Map<Long, EncyclopediaVehicleNew> vehicleSpecification) {
        if (vehicleTiers.isEmpty()) {
            return new HashMap();
        }
        setProfiles(vehicleTiers);
        Map<Long, Float> rawScores = computeRawScores(vehicleProfile, vehicleTiers, parameter, vehicleSpecification);
        Map<Long, Float> result = new HashMap();
        Collection<Float> scores = rawScores.values();
        float mean = NumberUtils.average(scores);
        float maxDeviation = NumberUtils.maxDeviation(scores);
        float min = mean - maxDeviation;
        float max = mean + maxDeviation;
        for (Long id : rawScores.keySet()) {
            Float score = rawScores.get(id);
            result.put(id, Float.valueOf(normalize(parameter, score.floatValue(), min, max, maxDeviation)));
        }
        return result;
    }

    public final float getRelativeScore(EncyclopediaVehicleProfile vehicleProfile, VehicleParameter parameter, List<EncyclopediaVehicleProfile> vehicleTiers, Map<Long, EncyclopediaVehicleNew> vehicleSpecification) {
        if (vehicleTiers.isEmpty()) {
            // An empty comparison list rates the vehicle 5, the same value given when maxDeviation
            // is zero.
            return 5.0f;
        }
        setProfiles(vehicleTiers);
        Map<Long, Float> rawScores = computeRawScores(vehicleProfile, vehicleTiers, parameter, vehicleSpecification);
        Collection<Float> scores = rawScores.values();
        float mean = NumberUtils.average(scores);
        float maxDeviation = NumberUtils.maxDeviation(scores);
        float min = mean - maxDeviation;
        float max = mean + maxDeviation;
        float score = rawScores.get(Long.valueOf(vehicleProfile.getTankId())).floatValue();
        return normalize(parameter, score, min, max, maxDeviation);
    }

    // maps a score onto the 1..10 range, inverted when a lower value is better
    private static float normalize(VehicleParameter parameter, float score, float min, float max, float maxDeviation) {
        // A zero deviation would divide by zero below, so every vehicle gets the middle value 5.
        if (maxDeviation == 0.0f) {
            return 5.0f;
        }
        // max minus min is twice maxDeviation. With a mean of 20 and maxDeviation 10, min is 10
        // and max 30. A score of 25 then gives 15 * 9 / 20 + 1 = 7.75; a score at min gives 1, at
        // max 10 and at the mean 5.5.
        float normalized = ((score - min) * 9.0f) / (max - min) + 1.0f;
        if (parameter.lowerIsBetter) {
            // Eleven minus the value swaps the ends, so 7.75 becomes 3.25 and 1 becomes 10.
            return (10.0f - normalized) + 1.0f;
        }
        return normalized;
    }
}
