/*
 * Vehicle entry for the comparison screen that exposes the mastery-item interface. The constructor
 * copies static vehicle data from an encyclopedia record. Battles, wins and the mastery badge stay
 * null until updateStatistics is called with per-vehicle statistics. The getters only return the
 * stored fields, so their values reflect whichever of the two steps has already run.
 */
package net.galderex.mobile.screens.compare;

import net.galderex.mobile.screens.profile.vehicles.MasteryVehicleItem;
import wgn.api.wotobject.MasteryBadge;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public class CompareVehicleBase implements MasteryVehicleItem {
    /**
     * Boxed so that "no statistics yet" can be told apart from zero battles.
     */
    protected Integer battles;
    protected Integer wins;
    final VehicleCompareAdapter adapter;
    protected MasteryBadge masteryBadge;
    protected long vehicleId;
    protected int tier;
    protected VehicleNation nation;
    protected VehicleClass vehicleClass;
    protected String bigIconUrl;
    protected String localizedName;
    protected boolean premium;

    /**
     * Reads every descriptive field once; later changes to the encyclopedia object are not
     * reflected here.
     */
    public CompareVehicleBase(VehicleCompareAdapter compareVehicleAdapter, EncyclopediaVehicleNew vehicle) {
        this.adapter = compareVehicleAdapter;
        this.vehicleId = vehicle.getVehicleId();
        this.tier = vehicle.getTier();
        this.nation = vehicle.getNation();
        this.vehicleClass = vehicle.getVehicleClass();
        // Takes the image under the key "big_icon"; under the standard Map contract an absent key
        // yields null.
        this.bigIconUrl = vehicle.getImages().get("big_icon");
        this.localizedName = vehicle.getLocalizedName();
        this.premium = vehicle.isPremium();
    }

    /**
     * Fills battles, wins and mastery from one statistics record; until it runs those getters
     * return null, and getWins2 cannot unbox.
     */
    protected final void updateStatistics(VehicleStatistics statistics) {
        this.battles = statistics.getStatistic().getBattles();
        this.wins = statistics.getStatistic().getWins();
        this.masteryBadge = statistics.getMarkOfMastery();
    }

    @Override
    public final Long getVehicleId() {
        return this.vehicleId;
    }

    @Override
    public final VehicleClass getVehicleClass() {
        return this.vehicleClass;
    }

    @Override
    public final VehicleNation getNation() {
        return this.nation;
    }

    @Override
    public final Integer getTier() {
        return this.tier;
    }

    @Override
    public final String getName() {
        return this.localizedName;
    }

    @Override
    public final MasteryBadge getMasteryBadge() {
        return this.masteryBadge;
    }

    @Override
    public final Integer getBattles2() {
        return this.battles;
    }

    @Override
    public final int getWins2() {
        return this.wins.intValue();
    }
}
