package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.RealmChatStateRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored chat state of one account. Its times default to 0 and its id and name to null.
 */
public class RealmChatState extends RealmObject implements RealmChatStateRealmProxyInterface {
    private String chatId;
    private String chatName;
    private long lastReadTime;
    private long lastSeenTime;

    public RealmChatState() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$chatId((String) null);
        realmSet$chatName((String) null);
        realmSet$lastReadTime(0l);
        realmSet$lastSeenTime(0l);
    }

    @Override
    public String realmGet$chatId() {
        return chatId;
    }

    @Override
    public void realmSet$lastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    @Override
    public void realmSet$chatId(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void realmSet$lastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    @Override
    public void realmSet$chatName(String chatName) {
        this.chatName = chatName;
    }

    @Override
    public String realmGet$chatName() {
        return chatName;
    }

    @Override
    public long realmGet$lastReadTime() {
        return lastReadTime;
    }

    @Override
    public long realmGet$lastSeenTime() {
        return lastSeenTime;
    }
}
