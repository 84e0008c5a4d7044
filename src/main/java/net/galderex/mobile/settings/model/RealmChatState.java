package net.galderex.mobile.settings.model;

import io.realm.RealmObject;
import io.realm.bl;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored chat state of one account. Its times default to 0 and its id and name to null.
 */
public class RealmChatState extends RealmObject implements bl {
    private String chatId;
    private String chatName;
    private long lastReadTime;
    private long lastSeenTime;

    public RealmChatState() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).b();
        }
        a((String) null);
        b((String) null);
        a(0l);
        b(0l);
    }

    @Override
    public String a() {
        return chatId;
    }

    /**
     * Several setters share the names a and b and differ only by parameter type. A long or String
     * argument decides which field is written.
     */
    @Override
    public void a(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    @Override
    public void a(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public void b(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    @Override
    public void b(String chatName) {
        this.chatName = chatName;
    }

    @Override
    public String d() {
        return chatName;
    }

    @Override
    public long e() {
        return lastReadTime;
    }

    @Override
    public long f() {
        return lastSeenTime;
    }
}
