/*
 * Realm model for the account row, which owns one each of notification settings, chat settings,
 * profile and chat state. The constructor fills every field with a default and creates the nested
 * objects. Code that reads them without null checks, such as AccountSnapshot and the repository
 * writers, therefore works on a freshly built object. The region is kept as the enum constant's
 * name string, not as the enum itself.
 */
package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import net.galderex.mobile.region.Region;

public class RealmAccount extends RealmObject {
    private String userName;
    private boolean rememberMe;
    /**
     * The player's clan id, -1 without one (MenuPresenter stores it from the clan membership answer)
     */
    private long lastSync;
    private String region;
    private long accountId;

    private RealmNotificationSettings notificationSettings;
    private RealmChatSettings chatPreferences;
    private RealmProfile profileInfo;
    private RealmChatState chatState;

    public RealmAccount() {
        // Realm's generated proxy subclasses need their object context injected before the setters
        // below run; a plain new RealmAccount skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // -1 marks "no account" and "never synced"; these are the values that
        // AccountSnapshot.hasAccountId and hasLastSync test.
        setAccountId(-1L);
        realmSet$userName((String) null);
        realmSet$rememberMe(false);
        realmSet$lastSync(-1L);
        // The default region is RU, stored by name like every other region.
        realmSet$region(Region.RU.name());
        // The nested objects are created unmanaged here; copyToRealm or insert stores them
        // together with the account.
        realmSet$notificationSettings(new RealmNotificationSettings());
        realmSet$chatPreferences(new RealmChatSettings());
        realmSet$profileInfo(new RealmProfile());
        realmSet$chatState(new RealmChatState());
    }

    final void setRegion(Region region) {
        // Stores the enum's name, so a null region throws NullPointerException here.
        realmSet$region(region.name());
    }

    public long realmGet$accountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    public void realmSet$chatState(RealmChatState chatState) {
        this.chatState = chatState;
    }

    public void realmSet$chatPreferences(RealmChatSettings chatPreferences) {
        this.chatPreferences = chatPreferences;
    }

    public void realmSet$profileInfo(RealmProfile profileInfo) {
        this.profileInfo = profileInfo;
    }

    public void realmSet$notificationSettings(RealmNotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void realmSet$rememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void realmSet$lastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public void realmSet$region(String region) {
        this.region = region;
    }

    public String realmGet$userName() {
        return userName;
    }

    public boolean realmGet$rememberMe() {
        return rememberMe;
    }

    public long realmGet$lastSync() {
        return lastSync;
    }

    public String realmGet$region() {
        return region;
    }

    public RealmNotificationSettings realmGet$notificationSettings() {
        return notificationSettings;
    }

    public RealmChatSettings realmGet$chatPreferences() {
        return chatPreferences;
    }

    public RealmProfile realmGet$profileInfo() {
        return profileInfo;
    }

    public RealmChatState realmGet$chatState() {
        return chatState;
    }
}
