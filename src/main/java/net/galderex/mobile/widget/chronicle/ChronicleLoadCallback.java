/*
 * Rx success callback for the ratings request: it ignores the delivered data, sets the service's
 * ratingsLoaded flag and then runs sendResultIfLoaded with the shared ChronicleResult.
 */
package net.galderex.mobile.widget.chronicle;

import rx.functions.Action1;

final class ChronicleLoadCallback implements Action1 {
    final WidgetChronicleLoadingService service;
    final ChronicleResult loadState;

    ChronicleLoadCallback(WidgetChronicleLoadingService service, ChronicleResult loadState) {
        this.service = service;
        this.loadState = loadState;
    }

    @Override
    public final void call(Object data) {
        service.ratingsLoaded = true;
        WidgetChronicleLoadingService.sendResultIfLoaded(service, loadState);
    }

}
