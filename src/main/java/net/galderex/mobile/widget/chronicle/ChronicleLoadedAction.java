/*
 * Error callback of the friends request in WidgetChronicleLoadingService. A failure still marks
 * friends as loaded on the service, so the result can be broadcast without friend ids.
 */
package net.galderex.mobile.widget.chronicle;

import rx.functions.Action1;

final class ChronicleLoadedAction implements Action1 {

    final WidgetChronicleLoadingService service;
    final ChronicleResult result;

    ChronicleLoadedAction(WidgetChronicleLoadingService service, ChronicleResult result) {
        this.service = service;
        this.result = result;
    }

    @Override
    public void call(Object throwable) {
        service.friendsLoaded = true;
        WidgetChronicleLoadingService.sendResultIfLoaded(service, result);
    }
}
