/*
 * Applies a battle type chosen from the statistics dropdown. It sets the fragment's battle mode
 * from the menu item id, shows or hides the graph, writes the mode's label into the dropdown, and
 * recomputes the stat values.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.widget.TextView;

import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.uicomponents.ItemSelectListener;
import net.galderex.mobile.uicomponents.MenuItem2;
import net.galderex.mobile.util.ResourceMapper;
import ru.fennevex.mobile.R;

final class StatisticsPeriodSelectedListener implements ItemSelectListener {
    final VehicleStatisticsFragment fragment;

    StatisticsPeriodSelectedListener(VehicleStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(MenuItem2 menuItem) {
        // An id with no case here keeps the previous battle mode, but the label and the stat
        // values are still refreshed.
        switch (menuItem.id) {
            case R.id.all:
                // Only ALL_RANDOM has the daily graph; every other mode hides it.
                this.fragment.battleMode = BattleMode.ALL_RANDOM;
                // showGraph is a static helper that takes the fragment, while the other cases call
                // hideGraph on the fragment directly.
                VehicleStatisticsFragment.showGraph(this.fragment);
                break;
            // The clan, ladder, stronghold and team modes all set their mode and hide the graph
            // the same way.
            case R.id.clan:
                this.fragment.battleMode = BattleMode.CLAN;
                this.fragment.hideGraph();
                break;
            case R.id.ladder_team:
                this.fragment.battleMode = BattleMode.LADDER_TEAM;
                this.fragment.hideGraph();
                break;
            case R.id.stronghold_defense:
                this.fragment.battleMode = BattleMode.STRONGHOLD_DEFENSE;
                this.fragment.hideGraph();
                break;
            case R.id.stronghold_skirmish:
                this.fragment.battleMode = BattleMode.STRONGHOLD_SKIRMISH;
                this.fragment.hideGraph();
                break;
            case R.id.team:
                this.fragment.battleMode = BattleMode.TEAM;
                this.fragment.hideGraph();
                break;
        }
        ((TextView) this.fragment.dropdownView.findViewById(R.id.configuration))
                .setText(ResourceMapper.getBattleTypeString(this.fragment.getResources(), this.fragment.battleMode));
        // Stat values are recomputed last, once battleMode and the graph state are settled.
        VehicleStatisticsFragment.updateStatValues(this.fragment);
    }
}
