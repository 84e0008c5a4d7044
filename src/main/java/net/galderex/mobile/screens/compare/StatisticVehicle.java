/*
 * Vehicle entry that holds a second set of battles and wins, apart from the base class's own
 * statistics.
 */
package net.galderex.mobile.screens.compare;

import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class StatisticVehicle extends CompareVehicleBase {
    protected Integer wins2;
    protected Integer battles2;
    final VehicleCompareAdapter adapter2;

    public StatisticVehicle(VehicleCompareAdapter compareVehicleAdapter, EncyclopediaVehicleNew vehicle) {
        super(compareVehicleAdapter, vehicle);
        this.adapter2 = compareVehicleAdapter;
    }

    /**
     * Fills only battles2 and wins2; the base battles, wins and mastery badge stay as
     * updateStatistics left them.
     */
    protected final void setStatistics(VehicleStatistics statistics) {
        this.battles2 = statistics.getStatistic().getBattles();
        this.wins2 = statistics.getStatistic().getWins();
    }
}
