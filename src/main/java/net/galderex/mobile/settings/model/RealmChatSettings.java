/*
 * Realm model for two chat flags and two id lists. The constructor starts with both flags off and
 * both lists empty, so the list getters never return null on a new object. AccountRepository edits
 * the lists in place inside transactions, and ChatSettingsSnapshot copies them out.
 */
package net.galderex.mobile.settings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmChatSettings extends RealmObject {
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
        // The lists are created unmanaged and become managed when the owning account is stored.
        realmSet$friendIds(new RealmList<>());
        realmSet$ignoredIds(new RealmList<>());
    }

    public void realmSet$friendIds(RealmList friendIds) {
        this.friendIds = friendIds;
    }

    public void realmSet$notifyOnMessage(boolean notifyOnMessage) {
        this.notifyOnMessage = notifyOnMessage;
    }

    public boolean realmGet$notifyOnMessage() {
        return notifyOnMessage;
    }

    public void realmSet$ignoredIds(RealmList ignoredIds) {
        this.ignoredIds = ignoredIds;
    }

    public void realmSet$notifyOnMention(boolean notifyOnMention) {
        this.notifyOnMention = notifyOnMention;
    }

    public boolean realmGet$notifyOnMention() {
        return notifyOnMention;
    }

    /**
     * The raw RealmList type is returned; callers treat its elements as user id strings.
     */
    public RealmList realmGet$friendIds() {
        return friendIds;
    }

    public RealmList realmGet$ignoredIds() {
        return ignoredIds;
    }
}
