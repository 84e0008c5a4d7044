/*
 * Merges one vehicle's encyclopedia data (id, tier, nation, class, name, image URL, premium flag)
 * with the player's battles, wins and mastery mark. These are exposed through the
 * MasteryVehicleItem getters that the list builder reads for sorting, filtering and row building.
 * Instances are created only from within this package.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import net.galderex.mobile.screens.profile.vehicles.MasteryVehicleItem;

import wgn.api.wotobject.MasteryBadge;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

/**
 * Contains the interesting parts from {@link VehicleStatistics} and
 * {@link EncyclopediaVehicleNew}.
 */
public final class VehicleStatsItem implements MasteryVehicleItem {

    private long vehicleId;
    private int tier;
    private VehicleNation nation;
    private VehicleClass vehicleClass;
    private String localizedName;
    private MasteryBadge markOfMastery;
    String bigIconUrl;
    boolean premium;
    private Integer battles;
    private Integer wins;

    @Override
    public final Long getVehicleId() {
        return vehicleId;
    }

    VehicleStatsItem(VehicleStatistics statistics, EncyclopediaVehicleNew encyclopediaVehicle) {
        // The id comes from the encyclopedia entry, while rebuildVehicles pairs the two inputs by
        // the statistics id, so both are expected to match.
        vehicleId = encyclopediaVehicle.getVehicleId();
        tier = encyclopediaVehicle.getTier();
        nation = encyclopediaVehicle.getNation();
        vehicleClass = encyclopediaVehicle.getVehicleClass();
        // The URL is read from the images map under the "big_icon" key, and a map without that key
        // leaves it null.
        bigIconUrl = encyclopediaVehicle.getImages().get("big_icon");
        localizedName = encyclopediaVehicle.getLocalizedName();
        premium = encyclopediaVehicle.isPremium();

        // Battles and wins come from the nested statistic object. Battles are kept boxed, so a
        // null count stays null for matchesFilter to check.
        battles = statistics.getStatistic().getBattles();
        wins = statistics.getStatistic().getWins();
        markOfMastery = statistics.getMarkOfMastery();
    }

    @Override
    public final VehicleClass getVehicleClass() {
        return vehicleClass;
    }

    @Override
    public final VehicleNation getNation() {
        return nation;
    }

    @Override
    public final Integer getTier() {
        return tier;
    }

    @Override
    public final String getName() {
        return localizedName;
    }

    @Override
    public final MasteryBadge getMasteryBadge() {
        return markOfMastery;
    }

    @Override
    public final Integer getBattles2() {
        return battles;
    }

    @Override
    public final int getWins2() {
        return wins;
    }
}
