/*
 * Rx error callback for the clan request: it sets only the service's clanLoaded flag, leaves the
 * ChronicleResult flag untouched, and reruns the sendResultIfLoaded check.
 */
package net.galderex.mobile.widget.chronicle;

import rx.functions.Action1;

final class ClanLoadErrorCallback implements Action1 {
    final MemberLoadCallback parent;

    ClanLoadErrorCallback(MemberLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void call(Object data) {
        parent.service.clanLoaded = true;
        WidgetChronicleLoadingService.sendResultIfLoaded(parent.service, parent.loadState);
    }

}
