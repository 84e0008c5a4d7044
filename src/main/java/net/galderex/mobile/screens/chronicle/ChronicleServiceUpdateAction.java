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
        // Past the end time the service reschedules. Otherwise, when an account logged out since the
        // last update, the update time is saved as the current time before the notification shows.
        if (this.service.isPastEndTime()) {
            ChronicleService.scheduleAlarm(this.service, true);
        } else if (ChronicleService.hasNewLogouts(this.service, ((Map) t1).values())) {
            Prefs.saveLong(this.service, "KEY_CHRONICLE_LAST_UPDATE_TIME", new Date().getTime());
            ChronicleService.showNotification(this.service);
        }
    }
}
