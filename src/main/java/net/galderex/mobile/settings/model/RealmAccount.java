package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.bi;
import io.realm.internal.RealmObjectProxy;

import net.galderex.mobile.region.Region;

/**
 * Stored account with its owned child settings objects. An id of -1 and a lastSync of -1 mean that
 * no value was set.
 */
public class RealmAccount extends RealmObject implements bi {
    private String userName;
    private boolean rememberMe;
    /**
     * Last time synchronized to chat server
     */
    private long lastSync;
    private String region;
    private long accountId;

    private RealmNotificationSettings notificationSettings;
    private RealmChatSettings chatPreferences;
    private RealmProfile profileInfo;
    private RealmChatState chatState;

    public RealmAccount() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).b();
        }
        // The defaults are id -1, no user name, not remembered, never synced and region RU, plus
        // new default child objects.
        setAccountId(-1L);
        a((String) null);
        a(false);
        b(-1L);
        // Region is stored by its enum name, and AccountSnapshot reads it back with
        // Region.valueOf.
        b(Region.RU.name());
        a(new RealmNotificationSettings());
        a(new RealmChatSettings());
        a(new RealmProfile());
        a(new RealmChatState());
    }

    /**
     * Stores the region by its enum name. A null region throws a NullPointerException.
     */
    final void setRegion(Region region) {
        b(region.name());
    }

    @Override
    public long a() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    @Override
    public void a(String userName) {
        this.userName = userName;
    }

    @Override
    public void a(RealmChatState chatState) {
        this.chatState = chatState;
    }

    @Override
    public void a(RealmChatSettings chatPreferences) {
        this.chatPreferences = chatPreferences;
    }

    @Override
    public void a(RealmProfile profileInfo) {
        this.profileInfo = profileInfo;
    }

    @Override
    public void a(RealmNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    @Override
    public void a(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    @Override
    public void b(long lastSync) {
        this.lastSync = lastSync;
    }

    @Override
    public void b(String region) {
        this.region = region;
    }

    @Override
    public String d() {
        return userName;
    }

    @Override
    public boolean e() {
        return rememberMe;
    }

    @Override
    public long f() {
        return lastSync;
    }

    @Override
    public String g() {
        return region;
    }

    @Override
    public RealmNotificationSettings h() {
        return notificationSettings;
    }

    @Override
    public RealmChatSettings i() {
        return chatPreferences;
    }

    @Override
    public RealmProfile j() {
        return profileInfo;
    }

    @Override
    public RealmChatState k() {
        return chatState;
    }
}
