package net.galderex.mobile.settings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmChatSettingsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored chat flags and id lists. Both flags default to false and both lists start empty, never
 * null.
 */
public class RealmChatSettings extends RealmObject implements RealmChatSettingsRealmProxyInterface {
    private boolean notifyOnMessage;
    private boolean notifyOnMention;
    private RealmList<String> friendIds;
    private RealmList<String> ignoredIds;

    public RealmChatSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$notifyOnMessage(false);
        realmSet$notifyOnMention(false);
        realmSet$friendIds(new RealmList<>());
        realmSet$ignoredIds(new RealmList<>());
    }

    /**
     * Raw RealmList types are used, so the element type is not checked here.
     */
    @Override
    public void realmSet$friendIds(RealmList friendIds) {
        this.friendIds = friendIds;
    }

    @Override
    public void realmSet$notifyOnMessage(boolean notifyOnMessage) {
        this.notifyOnMessage = notifyOnMessage;
    }

    @Override
    public boolean realmGet$notifyOnMessage() {
        return notifyOnMessage;
    }

    @Override
    public void realmSet$ignoredIds(RealmList ignoredIds) {
        this.ignoredIds = ignoredIds;
    }

    @Override
    public void realmSet$notifyOnMention(boolean notifyOnMention) {
        this.notifyOnMention = notifyOnMention;
    }

    @Override
    public boolean realmGet$notifyOnMention() {
        return notifyOnMention;
    }

    /**
     * The live managed list is returned, so changes to it inside a transaction are saved.
     */
    @Override
    public RealmList realmGet$friendIds() {
        return friendIds;
    }

    @Override
    public RealmList realmGet$ignoredIds() {
        return ignoredIds;
    }
}
