package net.galderex.mobile.settings.model;

/**
 * Detached copy of the notification flags and limits.
 */
public final class NotificationSettingsSnapshot {
    public long maxHistoryDays;
    public long maxNotifications;
    public boolean showPreview;
    public boolean playSound;
    public boolean vibrate;
    public boolean showBadge;

    public NotificationSettingsSnapshot(RealmNotificationSettings notificationSettings) {
        showPreview = notificationSettings.realmGet$showPreview();
        playSound = notificationSettings.realmGet$playSound();
        vibrate = notificationSettings.realmGet$vibrate();
        showBadge = notificationSettings.realmGet$showBadge();
        // By default this is 20 notifications and 6 history days.
        maxNotifications = notificationSettings.realmGet$maxNotifications();
        maxHistoryDays = notificationSettings.realmGet$maxHistoryDays();
    }
}
