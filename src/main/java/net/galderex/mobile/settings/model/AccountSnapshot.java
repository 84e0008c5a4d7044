/*
 * Holds a detached copy of a RealmAccount and its four nested objects. It is made while the Realm
 * is open, so it stays readable after close. A value of -1 in accountId or lastSync marks a value
 * that was never set.
 */
package net.galderex.mobile.settings.model;

import net.galderex.mobile.region.Region;

public final class AccountSnapshot {
    public Region region;
    public String userName;
    public boolean rememberMe;
    public long accountId;
    public long lastSync;
    public NotificationSettingsSnapshot notificationSettings;
    public ChatSettingsSnapshot chatSettings;
    public ProfileSnapshot profile;
    public ChatStateSnapshot chatState;

    public AccountSnapshot(RealmAccount account) {
        accountId = account.realmGet$accountId();
        userName = account.realmGet$userName();
        lastSync = account.realmGet$lastSync();
        // Region.valueOf throws IllegalArgumentException if the stored string is not the name of a
        // Region constant, and NullPointerException if it is null.
        region = Region.valueOf(account.realmGet$region());
        rememberMe = account.realmGet$rememberMe();
        notificationSettings = new NotificationSettingsSnapshot(account.realmGet$notificationSettings());
        chatSettings = new ChatSettingsSnapshot(account.realmGet$chatPreferences());
        profile = new ProfileSnapshot(account.realmGet$profileInfo());
        chatState = new ChatStateSnapshot(account.realmGet$chatState());
    }

    public boolean hasAccountId() {
        // -1 is the RealmAccount constructor default, as in the row that createDefaultAccount
        // inserts.
        return accountId != -1;
    }

    /**
     * An account is logged in once it has a real account id (the default account has -1).
     */
    public boolean isLoggedIn() {
        return hasAccountId();
    }

    public boolean hasLastSync() {
        return lastSync != -1;
    }
}
