package net.galderex.mobile.settings.model;

/**
 * Detached copy of the account's chat state, readable after its Realm has been closed.
 */
public final class ChatStateSnapshot {
    public long lastSeenTime;
    public long lastReadTime;
    public String chatId;
    public String chatName;
    /** Access token of the chat account for the game API (clan data); not stored, null until set. */
    public String realm;

    ChatStateSnapshot(RealmChatState chatState) {
        chatId = chatState.realmGet$chatId();
        chatName = chatState.realmGet$chatName();
        lastReadTime = chatState.realmGet$lastReadTime();
        lastSeenTime = chatState.realmGet$lastSeenTime();
    }
}
