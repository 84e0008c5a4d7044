package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

final class ChronicleRefreshAction implements Action1<Object> {
    final ChronicleService service;

    ChronicleRefreshAction(ChronicleService homeActivity) {
        this.service = homeActivity;
    }

    @Override
    public final void call(Object t1) {
        // When no sync is due, the accounts are refreshed again after 60000 ms.
        if (this.service.isSyncDue()) {
            ChronicleService.access$4400(this.service);
        } else {
            // Try again in one minute.
            this.service.client.postDelayed(new ChronicleRefreshTask(this), 60000L);
        }
    }
}
