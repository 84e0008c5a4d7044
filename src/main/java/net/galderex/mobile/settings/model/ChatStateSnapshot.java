/*
 * Copies RealmChatState into fields with other names: chatId into papiToken, chatName into
 * accessToken and lastReadTime into expiresAt, while lastSeenTime keeps its name.
 */
package net.galderex.mobile.settings.model;

public final class ChatStateSnapshot {
    public long lastSeenTime;
    public long expiresAt;
    public String papiToken;
    public String accessToken;

    ChatStateSnapshot(RealmChatState chatState) {
        papiToken = chatState.realmGet$chatId();
        accessToken = chatState.realmGet$chatName();
        expiresAt = chatState.realmGet$lastReadTime();
        lastSeenTime = chatState.realmGet$lastSeenTime();
    }
}
