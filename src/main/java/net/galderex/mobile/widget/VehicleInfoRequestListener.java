/*
 * Handles the encyclopedia lookup for vehicles in the widget's value map. Each returned id with
 * info becomes a name, class and tier entry, and each returned id with no info is dropped from
 * that map. The entries are upserted to the database and then passed, with the pruned map, to
 * sendLoadedData; a failed request reports result code 1.
 */
package net.galderex.mobile.widget;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.widget.chart.WidgetChartManager;
import net.galderex.mobile.widget.chart.WidgetChartValueEncInfo;

import wgn.api.request.RequestListener;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class VehicleInfoRequestListener implements RequestListener {

    /**
     * The caller's vehicle value map; onSuccess removes entries from it in place.
     */
    final Map vehicles;
    final WidgetChartManager chartManager;
    final long widgetId;
    final Intent intent;
    final WidgetDownloadingService service;

    VehicleInfoRequestListener(WidgetDownloadingService service, Map vehicles, WidgetChartManager chartManager, long widgetId, Intent intent) {
        this.service = service;
        this.vehicles = vehicles;
        this.chartManager = chartManager;
        this.widgetId = widgetId;
        this.intent = intent;
    }

    @Override
    public void onSuccess(Object obj) {
        Map<Long, EncyclopediaVehicleNew> response = (Map<Long, EncyclopediaVehicleNew>) obj;
        EncyclopediaVehicleNew eVehicleInfo;
        List<WidgetChartValueEncInfo> veValues = new ArrayList<>();
        for (Long vid: response.keySet()) {
            eVehicleInfo = response.get(vid);
            // Only ids present in the response are checked, and a null value removes that vehicle
            // so it is not sent with the loaded data.
            if (eVehicleInfo == null) {
                vehicles.remove(vid);
            } else {
                veValues.add(new WidgetChartValueEncInfo(vid, eVehicleInfo.getLocalizedName(), eVehicleInfo.getVehicleClass(), eVehicleInfo.getTier()));
            }
        }
        WidgetChartRepository.getInstance().upsertEncInfos(AssistantApp.getContext(), veValues);
        WidgetDownloadingService.sendLoadedData(service, chartManager, vehicles, veValues, widgetId, intent);
    }


    @Override
    public void onError(Exception e) {
        WidgetDownloadingService.notifyResult(service, 1, intent);
    }

}
