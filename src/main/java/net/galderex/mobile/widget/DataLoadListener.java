/*
 * First listener in the network chain of a widget refresh, carrying what later steps need:
 * service, account, language, intent, cached chart values, chart manager and hour offsets. A
 * successful vehicle reply starts the account request, passing this object and the account's
 * vehicle list to an AccountStatsListener; a failure falls back to cached chart values when any
 * exist.
 */
package net.galderex.mobile.widget;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import net.galderex.mobile.api.request.ApiBuilder;
import net.galderex.mobile.api.request.ApiExceptionLogger;
import net.galderex.mobile.widget.chart.WidgetChartManager;

import wgn.api.request.RequestListener;

final class DataLoadListener implements RequestListener {

    final WidgetDownloadingService service;
    final long accountId;
    final String language;
    final Intent intent;
    /**
     * Receives the largest hour offset computed in onRunTask.
     */
    final int hoursOffset;
    final Map vehicleValues;
    final WidgetChartManager manager;
    final List vehicleIds;
    final List playerIds;

    DataLoadListener(final WidgetDownloadingService service,
                     final long accountId,
                     final String language,
                     final Intent intent,
                     final int hoursOffset,
                     final Map vehicleValues,
                     final WidgetChartManager chartManager,
                     final List apiHours,
                     final List votableVehiclesRequests) {
        this.service = service;
        this.accountId = accountId;
        this.language = language;
        this.intent = intent;
        this.hoursOffset = hoursOffset;
        this.vehicleValues = vehicleValues;
        this.manager = chartManager;
        // Holds the hour offsets from onRunTask; AccountStatsListener sends them with the
        // stats-by-time request.
        this.vehicleIds = apiHours;
        // A one-element list with the account id, reused as the ids of the account request.
        this.playerIds = votableVehiclesRequests;
    }

    // Results of vehicles request
    @Override
    public final void onSuccess(Object obj) {
        final List vehicles = (List) ((Map) obj).get(accountId);

        ApiBuilder.fromContext(service)
                .language(language)
                .logger(new ApiExceptionLogger())
                .listener(new AccountStatsListener(this, vehicles))
                .asPlayer()
                .retrieveAccount(playerIds)
                .execute();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onError(Exception e) {
        // Vehicles request failed
        if (vehicleValues.isEmpty()) {
            WidgetDownloadingService.notifyResult(service, 1, intent);
        } else {
            service.fetchMissingVehicles(manager, vehicleValues,
                    WidgetDownloadingService.getLastUpdateTime(), intent, true);
        }
    }
}
