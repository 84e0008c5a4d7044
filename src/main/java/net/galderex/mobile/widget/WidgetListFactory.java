/*
 * Supplies the rows of the widget's vehicle list from the values held by the WidgetChartManager
 * singleton. Values are loaded at construction and again on each onDataSetChanged. The sorted key
 * list drives getCount and getViewAt. Each row shows a caption, an optional battle-progress badge
 * and a fill-in intent carrying the vehicle id.
 */
package net.galderex.mobile.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.widget.chart.WidgetChartManager;

import ru.fennevex.mobile.R;

public final class WidgetListFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private int rowLayoutId;

    private List<Long> vehicleIds;
    private Map<Long, WidgetChartManager.VehicleValueHolder> valueMap;

    final WidgetListService service;

    public WidgetListFactory(WidgetListService service, Context context, Intent intent) {
        this.service = service;
        this.context = context;
        // The row layout comes from an intent extra, so the hosting service chooses the row
        // resource.
        rowLayoutId = intent.getExtras().getInt("EXTRA_KEY_ROW_RES_ID");
        loadValues();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        RemoteViews vehicleItem = new RemoteViews(context.getPackageName(), rowLayoutId);
        long currentVehicle = vehicleIds.get(i);
        WidgetChartManager.VehicleValueHolder value = valueMap.get(currentVehicle);
        String caption = null;
        // Id 0L is the account-wide entry and gets the all-vehicles caption instead of a vehicle
        // name.
        if (currentVehicle == 0L) {
            caption = context.getResources().getString(R.string.all_vehicles);
        } else if (valueMap != null) {
            caption = value.getVehicleInfo().getLocalizedName();
        }
        vehicleItem.setTextViewText(R.id.vehicle_name, caption);

        int progress = value.calculateBattlesProgress();
        // Only a positive progress shows the badge, for example 3 shows as +3; INVISIBLE keeps the
        // badge's space in the row.
        if (progress > 0) {
            vehicleItem.setViewVisibility(R.id.vehicle_battles_progress, View.VISIBLE);
            vehicleItem.setTextViewText(R.id.vehicle_battles_progress, "+" + String.valueOf(progress));
        } else {
            vehicleItem.setViewVisibility(R.id.vehicle_battles_progress, View.INVISIBLE);
        }

        Intent i1 = new Intent();
        i1.putExtra("EXTRA_KEY_VEHICLE_ID", currentVehicle);
        // The fill-in intent is merged with the list's template pending intent, so a click
        // delivers this row's vehicle id.
        vehicleItem.setOnClickFillInIntent(R.id.list_item_widget_vehicle_root, i1);
        return vehicleItem;
    }

    @Override
    public void onCreate() {
        // Nothing to do
    }

    @Override
    public void onDataSetChanged() {
        loadValues();
    }

    @Override
    public void onDestroy() {
        // Nothing to do
    }

    @Override
    public int getCount() {
        return vehicleIds.size();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and hasStableIds is false, since the key list is rebuilt on each
        // reload.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A null map leaves an empty list, so getCount returns 0; sorting places 0L before any
     * positive id.
     */
    private void loadValues() {
        valueMap = WidgetChartManager.getInstance().getValues();
        vehicleIds = new ArrayList<>();
        if (valueMap != null) {
            vehicleIds.addAll(valueMap.keySet());
        }
        Collections.sort(vehicleIds);
    }
}
