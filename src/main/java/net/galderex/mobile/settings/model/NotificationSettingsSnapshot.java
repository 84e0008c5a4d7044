/*
 * Copies the notification settings out of Realm. playSound and vibrate become soundEnabled and
 * vibrationEnabled, and the two long values are read under other names.
 */
package net.galderex.mobile.settings.model;

public final class NotificationSettingsSnapshot {
    public long updatePeriodHours;
    public long minutesBefore;
    public boolean showPreview;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public boolean showBadge;

    public NotificationSettingsSnapshot(RealmNotificationSettings notificationSettings) {
        showPreview = notificationSettings.realmGet$showPreview();
        soundEnabled = notificationSettings.realmGet$playSound();
        vibrationEnabled = notificationSettings.realmGet$vibrate();
        showBadge = notificationSettings.realmGet$showBadge();
        // By default this is 20 minutes before a battle and a 6-hour news update period.
        minutesBefore = notificationSettings.realmGet$maxNotifications();
        updatePeriodHours = notificationSettings.realmGet$maxHistoryDays();
    }
}
