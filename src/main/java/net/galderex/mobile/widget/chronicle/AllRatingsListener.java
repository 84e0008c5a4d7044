/*
 * Handles the single all-time ratings request. Like the per-period listener, it counts both
 * outcomes toward receivedCount and creates ratingsByPeriod when it is null. On success, though,
 * it stores the filtered map in service.ratings instead of under a period.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wgn.api.request.RequestListener;

final class AllRatingsListener implements RequestListener {

    final ChronicleService service;

    AllRatingsListener(ChronicleService chronicleService) {
        this.service = chronicleService;
    }

    @Override
    public final void onError(Exception exception) {
        service.receivedCount++;
        if (service.ratingsByPeriod == null) {
            service.ratingsByPeriod = new ConcurrentHashMap<>();
        }
        ChronicleService.publishWhenLoaded(service);
    }

    @Override
    public final void onSuccess(Object response) {
        service.accountIdCount++;
        service.receivedCount++;
        if (service.ratingsByPeriod == null) {
            service.ratingsByPeriod = new ConcurrentHashMap<>();
        }
        service.ratings = ChronicleService.filterNonNullRatings((Map) response);
        ChronicleService.publishWhenLoaded(service);
    }
}
