/*
 * Shows the two players' vehicle comparison in an expandable list, with a sort menu in the action
 * bar. onComparisonUpdated rebuilds the adapter from the player pair and swaps the achievements
 * layout out for the vehicle list. It adds the sort menu only when there is something to compare;
 * otherwise it shows a message. Static getters let listener objects built with this activity reach
 * its adapter, list and action bar.
 */
package ru.fennevex.mobile.screen.compare;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBar;
import ru.fennevex.mobile.uicomponents.actionbar.ActionBarMenuItem;
import ru.fennevex.mobile.utils.Analytics;

import unnamed.VehicleSortFirstClickListener;
import unnamed.VehicleSortMenuClickListener;
import unnamed.VehicleSortSecondClickListener;
import unnamed.VehicleSortThirdClickListener;

public class CompareVehicleActivity extends BaseCompareActivity {

    private CompareVehicleAdapter adapter;

    /**
     * These accessors are static and take the activity, giving outside holders of it access to its
     * private adapter and inherited action bar.
     */
    public static CompareVehicleAdapter getAdapter(CompareVehicleActivity activity) {
        return activity.adapter;
    }

    /**
     * Also switches visibility as a side effect, because it goes through updateNames.
     */
    public static ExpandableListView getListView(CompareVehicleActivity activity) {
        return activity.updateNames();
    }

    public static ActionBar getActionBar(CompareVehicleActivity activity) {
        return activity.mActionBar;
    }

    @Override
    protected void loadFromXml() {


        super.loadFromXml();
    }

    @Override
    protected final void initContent() {
        // "All vehicles" starts selected. The three filter items are handed to the sort listener
        // instead of being added to the bar, so only the sort button is added.
        ActionBarMenuItem menuAllSort = new ActionBarMenuItem(this,
                R.drawable.bg_actionbar_checkbox_state, R.string.all_vehicles);
        menuAllSort.setCurrentSelection(true);
        menuAllSort.setOnClickListener(new VehicleSortFirstClickListener(this));

        ActionBarMenuItem menuHeavyTanksSort = new ActionBarMenuItem(this,
                R.drawable.bg_actionbar_checkbox_state, R.string.heavy_tanks);
        menuHeavyTanksSort.setOnClickListener(new VehicleSortSecondClickListener(this));

        ActionBarMenuItem menuMediumTanksSort = new ActionBarMenuItem(this,
                R.drawable.bg_actionbar_checkbox_state, R.string.medium_tanks);
        menuMediumTanksSort.setOnClickListener(new VehicleSortThirdClickListener(this));

        ActionBarMenuItem menuCompareSort = new ActionBarMenuItem(R.drawable.bg_actionbar_sort_state);
        menuCompareSort.setOnClickListener(new VehicleSortMenuClickListener(this,
                menuAllSort, menuHeavyTanksSort, menuMediumTanksSort));

        mActionBar.addMenuItem(menuCompareSort);
    }

    /**
     * Hides the achievements layout, shows the vehicle list and returns it; every caller reapplies
     * this visibility.
     */
    private ExpandableListView updateNames() {
        findViewById(R.id.achievements_layout).setVisibility(View.GONE);
        findViewById(R.id.vehicles_list).setVisibility(View.VISIBLE);

        ExpandableListView vehiclesListView = (ExpandableListView) findViewById(R.id.vehicles_list);
        return vehiclesListView;
    }


    @Override
    final void onComparisonUpdated() {

        // A new adapter replaces the old one on each update, so getAdapter always returns the
        // latest.
        adapter = new CompareVehicleAdapter(this, getPlayerPair());

        ExpandableListView view = updateNames();
        view.setAdapter(adapter);

        // Clearing first stops repeated updates from stacking duplicate sort buttons.
        mActionBar.removeAllMenuItems();
        if (!adapter.isEmpty()) {
            initContent();

            findViewById(R.id.message_layout).setVisibility(View.GONE);
        } else {
            // An empty adapter hides the sort menu and shows the no-tanks message instead.
            findViewById(R.id.message_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.or_text)).setText(R.string.no_tanks_to_compare);
        }

        // The group count is read once; with zero groups the loop does not run.
        for (int i = 0, count = adapter.getGroupCount(); i < count; ++i) {
            updateNames().expandGroup(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreenWasDisplayedEvent("comparison result: vehicles");
    }

}
