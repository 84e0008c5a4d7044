/*
 * Handles the reply to one per-period battle-count ratings request;
 * ChronicleViewsFactory.onDataSetChanged creates one of these for each reference timestamp.
 * Success and failure both increment the shared receivedCount on ChronicleService, so every
 * request is counted even when some fail. Only a success adds ratings to ratingsByPeriod, and only
 * a success increments accountIdCount.
 */
package net.galderex.mobile.widget.chronicle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wgn.api.request.RequestListener;

final class AccountRatingsListener implements RequestListener {

    final ChronicleService service;
    /**
     * Despite its name, this holds the timestamp key from periodByAccount, which is passed in by
     * the request loop, not an account id.
     */
    final Long accountId;

    AccountRatingsListener(ChronicleService chronicleService, Long accountId) {
        this.service = chronicleService;
        this.accountId = accountId;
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
        // The timestamp key maps back to its TimeRange, so each reply is filed under the period it
        // was requested for.
        service.ratingsByPeriod.put(service.periodByAccount.get(accountId), ChronicleService.filterNonNullRatings((Map) response));
        ChronicleService.publishWhenLoaded(service);
    }
}
