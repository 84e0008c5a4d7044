/*
 * Static factories that build a ChatController and a ChatRepository from a ConnectionStateQueue.
 * This ChatRepository is the chat.xmpp type, which is a different class from the chat.db
 * ChatRepository.
 */
package net.galderex.mobile.injection2;

import net.galderex.mobile.chat.xmpp.ChatController;
import net.galderex.mobile.chat.xmpp.ChatRepository;
import net.galderex.mobile.chat.xmpp.events.ConnectionStateQueue;

public final class ChatModule {
    /**
     * Called by ChatControllerProvider.createChatController with the queue that the provider
     * obtained.
     */
    static ChatController provideChatController(ConnectionStateQueue input) {
        return new ChatController(input);
    }

    static ChatRepository provideChatRepository(ConnectionStateQueue input) {
        return new ChatRepository(input);
    }
}
