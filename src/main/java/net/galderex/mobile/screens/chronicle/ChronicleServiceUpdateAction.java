package net.galderex.mobile.screens.chronicle;

import java.util.Date;
import java.util.Map;

import net.galderex.mobile.util.Prefs;

import rx.functions.Action1;

final class ChronicleServiceUpdateAction implements Action1<Object> {
    final ChronicleService service;

    ChronicleServiceUpdateAction(ChronicleService homeActivity) {
        this.service = homeActivity;
    }

    @Override
    public final void call(Object t1) {
        // A due sync comes first. Otherwise, if access$4700 accepts the values, the last update
        // time is saved as the current time before access$4800 runs.
        if (this.service.isSyncDue()) {
            ChronicleService.access$4400(this.service);
        } else if (ChronicleService.access$4700(this.service, ((Map) t1).values())) {
            Prefs.saveLong(this.service, "KEY_CHRONICLE_LAST_UPDATE_TIME", new Date().getTime());
            ChronicleService.access$4800(this.service);
        }
    }
}
