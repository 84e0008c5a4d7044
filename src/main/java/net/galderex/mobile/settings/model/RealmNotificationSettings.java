package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.RealmNotificationSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored notification settings. Preview, sound and vibration default to on and the badge to off.
 * The limits default to 20 notifications and 6 history days.
 */
public class RealmNotificationSettings extends RealmObject implements RealmNotificationSettingsRealmProxyInterface {
    private boolean showPreview;
    private boolean playSound;
    private boolean vibrate;
    private boolean showBadge;
    private long maxNotifications;
    private long maxHistoryDays;

    public RealmNotificationSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$showPreview(true);
        realmSet$playSound(true);
        realmSet$vibrate(true);
        realmSet$showBadge(false);
        realmSet$maxNotifications(20L);
        realmSet$maxHistoryDays(6L);
    }

    @Override
    public void realmSet$maxNotifications(long maxNotifications) {
        this.maxNotifications = maxNotifications;
    }

    @Override
    public void realmSet$showPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    @Override
    public boolean realmGet$showPreview() {
        return showPreview;
    }

    @Override
    public void realmSet$maxHistoryDays(long maxHistoryDays) {
        this.maxHistoryDays = maxHistoryDays;
    }

    @Override
    public void realmSet$playSound(boolean playSound) {
        this.playSound = playSound;
    }

    @Override
    public void realmSet$vibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public void realmSet$showBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    @Override
    public boolean realmGet$playSound() {
        return playSound;
    }

    @Override
    public boolean realmGet$vibrate() {
        return vibrate;
    }

    @Override
    public boolean realmGet$showBadge() {
        return showBadge;
    }

    @Override
    public long realmGet$maxNotifications() {
        return maxNotifications;
    }

    @Override
    public long realmGet$maxHistoryDays() {
        return maxHistoryDays;
    }
}
