package net.galderex.mobile.screens.chronicle;

import rx.functions.Action1;

final class ChronicleRefreshAction implements Action1 {
    final ChronicleService service;

    ChronicleRefreshAction(ChronicleService homeActivity) {
        this.service = homeActivity;
    }

    @Override
    public final void call(Object t1) {
        // Before the end time, the accounts are refreshed again after 60000 ms.
        if (this.service.isPastEndTime()) {
            ChronicleService.scheduleAlarm(this.service, true);
        } else {
            // Try again in one minute.
            this.service.client.postDelayed(new ChronicleRefreshTask(this), 60000L);
        }
    }
}
