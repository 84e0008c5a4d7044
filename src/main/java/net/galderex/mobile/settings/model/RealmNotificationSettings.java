package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.bu;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored notification settings. Preview, sound and vibration default to on and the badge to off.
 * The limits default to 20 notifications and 6 history days.
 */
public class RealmNotificationSettings extends RealmObject implements bu {
    private boolean showPreview;
    private boolean playSound;
    private boolean vibrate;
    private boolean showBadge;
    private long maxNotifications;
    private long maxHistoryDays;

    public RealmNotificationSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).b();
        }
        a(true);
        b(true);
        c(true);
        d(false);
        a(20L);
        b(6L);
    }

    /**
     * The overloads share the names a and b. a(long) sets the notification cap and b(long) sets
     * the history days.
     */
    @Override
    public void a(long maxNotifications) {
        this.maxNotifications = maxNotifications;
    }

    @Override
    public void a(boolean showPreview) {
        this.showPreview = showPreview;
    }

    @Override
    public boolean a() {
        return showPreview;
    }

    @Override
    public void b(long maxHistoryDays) {
        this.maxHistoryDays = maxHistoryDays;
    }

    @Override
    public void b(boolean playSound) {
        this.playSound = playSound;
    }

    @Override
    public void c(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public void d(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public boolean d() {
        return playSound;
    }

    @Override
    public boolean e() {
        return vibrate;
    }

    @Override
    public boolean f() {
        return showBadge;
    }

    @Override
    public long g() {
        return maxNotifications;
    }

    @Override
    public long h() {
        return maxHistoryDays;
    }
}
