/*
 * Realm model with two strings and two longs. AccountRepository.writeAccount fills all four from
 * an AccountUpdate, writeChatState changes only chatId and lastReadTime, and ChatStateSnapshot
 * reads all four back under other names.
 */
package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmChatState extends RealmObject {
    private String chatId;
    private String chatName;
    private long lastReadTime;
    private long lastSeenTime;

    public RealmChatState() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The defaults are null strings and zero times, so a fresh object reads as empty in
        // ChatStateSnapshot.
        realmSet$chatId((String) null);
        realmSet$chatName((String) null);
        // These times start at zero rather than -1, unlike RealmAccount.lastSync, so no value
        // marks them as unset.
        realmSet$lastReadTime(0l);
        realmSet$lastSeenTime(0l);
    }

    public String realmGet$chatId() {
        return chatId;
    }

    public void realmSet$lastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public void realmSet$chatId(String chatId) {
        this.chatId = chatId;
    }

    public void realmSet$lastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public void realmSet$chatName(String chatName) {
        this.chatName = chatName;
    }

    public String realmGet$chatName() {
        return chatName;
    }

    public long realmGet$lastReadTime() {
        return lastReadTime;
    }

    public long realmGet$lastSeenTime() {
        return lastSeenTime;
    }
}
