/*
 * Receives per-account vehicle statistics for the frags screen and chooses what to show: a list of
 * frag counts per vehicle, a no-frags message, or a never-bought message. The account's list is
 * used only when it holds exactly one entry; otherwise a fresh VehicleStatistics is used.
 */
package net.galderex.mobile.screens.vehicledetails;

import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleStatistics;

final class FragsStatisticsSubscriber implements rx.functions.Action1<Object> {
    final VehicleFragsFragment fragment;

    FragsStatisticsSubscriber(VehicleFragsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object t) {
        this.fragment.loadState++;
        Map<Long, List<VehicleStatistics>> statsMap = (Map) t;
        List<VehicleStatistics> statsList = statsMap.get(this.fragment.accountId);
        VehicleStatistics stats = new VehicleStatistics();
        // A missing list, an empty one, or one with two or more entries keeps the fresh empty
        // object.
        if (statsList != null && statsList.size() == 1) {
            stats = statsList.get(0);
        }
        if (stats != null) {
            Map<Long, Integer> fragsMap = stats.getFrags();
            // With at least one frag entry, the content is shown, the adapter's frag map is
            // replaced and the rows are rebuilt; the early return keeps the messages below from
            // replacing it.
            if (fragsMap.size() > 0) {
                VehicleFragsFragment.showContentWhenLoaded(this.fragment);
                VehicleFragsAdapter adapter = this.fragment.adapter;
                adapter.fragsByVehicle.clear();
                if (fragsMap != null) {
                    adapter.fragsByVehicle.putAll(fragsMap);
                }
                adapter.rebuildItems();
                this.fragment.adapter.notifyDataSetChanged();
                return;
            }
            // The statistics exist but hold no frags, so the no-frags message is shown with no
            // button action.
            this.fragment.loadingLayout.showStateWithButton(R.drawable.ic_no_item,
                    R.string.vehicles_no_login_stats_title, R.string.no_frags_msg, null, null);
            return;
        }
        // Reached only when the list's single entry is null.
        this.fragment.loadingLayout.showStateWithButton(R.drawable.ic_no_item,
                R.string.vehicles_no_login_stats_title, R.string.vehicles_tank_never_bought_msg, null,
                null);
    }
}
