/*
 * Fills the vehicle statistics screen from per-account vehicle statistics. It stores the
 * statistics on the fragment, sets the mastery badge image and the in-garage marker, redraws the
 * graph and the stat values, and then reveals the content. An account with no statistics gets the
 * never-bought message instead.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.MasteryBadge;
import wgn.api.wotobject.VehicleStatistics;

final class StatisticsMasterySubscriber implements rx.functions.Action1<Object> {
    final VehicleStatisticsFragment fragment;

    StatisticsMasterySubscriber(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        Map<Long, List<VehicleStatistics>> statsMap = (Map) t;
        List<VehicleStatistics> statsList = statsMap.get(this.fragment.accountId);
        // A missing list and an empty list both count as the vehicle never having been bought, and
        // the method returns before touching the fragment's statistics.
        if (statsList == null || statsList.size() == 0) {
            this.fragment.loadingLayout.showStateWithButton(R.drawable.ic_no_item,
                    R.string.vehicles_no_login_stats_title, R.string.vehicles_tank_never_bought_msg, null,
                    null);
            return;
        }
        VehicleStatistics stats = new VehicleStatistics();
        // Only a single-entry list is used; two or more entries leave a fresh empty
        // VehicleStatistics on the fragment.
        if (statsList.size() == 1) {
            stats = statsList.get(0);
        }
        // Stored on the fragment before the badge, marker, graph and stat updates below run.
        this.fragment.vehicleStatistics = stats;
        MasteryBadge markOfMastery = this.fragment.vehicleStatistics.getMarkOfMastery();
        int markRes;
        // Each mastery level picks its own mark drawable; NONE and any other value give resource
        // 0, and both log the same debug line.
        switch (markOfMastery) {
            case MASTER:
                markRes = R.drawable.master_mark;
                break;
            case FIRST:
                markRes = R.drawable.first_mark;
                break;
            case SECOND:
                markRes = R.drawable.second_mark;
                break;
            case THIRD:
                markRes = R.drawable.third_mark;
                break;
            case NONE:
                timber.log.Timber.d("getMarkOfMasteryBigRes return 0");
                markRes = 0;
                break;
            default:
                timber.log.Timber.d("getMarkOfMasteryBigRes return 0");
                markRes = 0;
                break;
        }
        this.fragment.masteryBadge.setImageResource(markRes);
        // VISIBLE when the vehicle is in the garage, GONE otherwise
        this.fragment.inGarage.setVisibility(
                (this.fragment.vehicleStatistics.isInGarage() ? 0 : 8));
        // The graph and the stat values are updated before showContent, so the content appears
        // already filled.
        VehicleStatisticsFragment.updateGraph(this.fragment);
        VehicleStatisticsFragment.updateStatValues(this.fragment);
        this.fragment.loadingLayout.showContent();
    }
}
