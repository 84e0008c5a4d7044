/*
 * Realm model for four notification switches and two long values. AccountRepository writes the
 * switches together in setAccountPreferences and writes each long through its own setter.
 * NotificationSettingsSnapshot reads all six.
 */
package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmNotificationSettings extends RealmObject {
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
        // Every account created through RealmAccount starts with these values, including the row
        // that createDefaultAccount inserts.
        realmSet$showPreview(true);
        realmSet$playSound(true);
        realmSet$vibrate(true);
        realmSet$showBadge(false);
        // NotificationSettingsSnapshot exposes this value as minutesBefore and maxHistoryDays as
        // updatePeriodHours.
        realmSet$maxNotifications(20L);
        realmSet$maxHistoryDays(6L);
    }

    public void realmSet$maxNotifications(long maxNotifications) {
        this.maxNotifications = maxNotifications;
    }

    public void realmSet$showPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    public boolean realmGet$showPreview() {
        return showPreview;
    }

    public void realmSet$maxHistoryDays(long maxHistoryDays) {
        this.maxHistoryDays = maxHistoryDays;
    }

    public void realmSet$playSound(boolean playSound) {
        this.playSound = playSound;
    }

    public void realmSet$vibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void realmSet$showBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean realmGet$playSound() {
        return playSound;
    }

    public boolean realmGet$vibrate() {
        return vibrate;
    }

    public boolean realmGet$showBadge() {
        return showBadge;
    }

    public long realmGet$maxNotifications() {
        return maxNotifications;
    }

    public long realmGet$maxHistoryDays() {
        return maxHistoryDays;
    }
}
