package net.galderex.mobile.screens.chat.messages;

import java.util.List;

import net.galderex.mobile.screens.chat.messages.model.ChatMessageItem;
import net.galderex.mobile.screens.chat.messages.model.ConversationInfo;

/**
 * View of a conversation screen, driven by Messages121Presenter.
 */
public interface MessagesView {

    /**
     * Implemented for Messages121Presenter; MessagesMucFragment does not implement this interface
     * and has its own showMessages(List).
     */
    void showMessages(ConversationInfo info, List<ChatMessageItem> sorted);

    void setHandler(ChatMessageItem item);

    void updateMessage(ChatMessageItem item);

    void clearMessages();

    void showProgress();

    void hideProgress();

    void scrollToBottom();

    void setLoadingState(boolean friend, boolean hasBans);

    void setLoading(boolean loading);

    void showEmptyState();
}
