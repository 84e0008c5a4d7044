package net.galderex.mobile.settings.model;

import net.galderex.mobile.region.Region;

/**
 * Detached copy of the stored account that can be read after its Realm has been closed.
 */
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

    /**
     * Region.valueOf throws if the stored region string is not a Region constant name.
     */
    public AccountSnapshot(RealmAccount account) {
        accountId = account.a();
        userName = account.d();
        lastSync = account.f();
        region = Region.valueOf(account.g());
        rememberMe = account.e();
        notificationSettings = new NotificationSettingsSnapshot(account.h());
        chatSettings = new ChatSettingsSnapshot(account.i());
        profile = new ProfileSnapshot(account.j());
        chatState = new ChatStateSnapshot(account.k());
    }

    /**
     * A value of -1 is the default that RealmAccount sets, meaning no account id was stored.
     */
    public boolean hasAccountId() {
        return accountId != -1;
    }

    /**
     * Here -1 means the account has never been synchronized.
     */
    public boolean hasLastSync() {
        return lastSync != -1;
    }
}
