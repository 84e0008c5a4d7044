package net.galderex.mobile.settings.model;

/**
 * Detached copy of the account's chat state, readable after its Realm has been closed.
 */
public final class ChatStateSnapshot {
    public long lastSeenTime;
    public long lastReadTime;
    public String chatId;
    public String chatName;

    ChatStateSnapshot(RealmChatState chatState) {
        chatId = chatState.a();
        chatName = chatState.d();
        lastReadTime = chatState.e();
        lastSeenTime = chatState.f();
    }
}
