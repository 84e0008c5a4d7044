package net.galderex.mobile.screens.chat.messages;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;

/**
 * Passes chat events that concern the open conversation to Messages121Presenter.
 */
final class Messages121ConversationListener extends ChatEventAdapter {

    private final Messages121Presenter presenter;

    Messages121ConversationListener(Messages121Presenter presenter) {
        this.presenter = presenter;
    }

    private boolean isOpen(WTAConversation conversation) {
        // While conversationId is null, every conversation event is ignored.
        return conversation != null && presenter.conversationId != null
                && presenter.conversationId.equals(conversation.getConversationId());
    }

    /** A message arrived in a conversation. */
    @Override
    public void onConversationMessage(WTAConversation conversation, WTAChatMessage message) {
        if (isOpen(conversation)) {
            // Keeps the conversation instance from the event, so later calls on the presenter use
            // the latest one.
            presenter.conversation = conversation;
            presenter.updateView(message);
            // Only a newly arrived message marks the open conversation as read; onMessageRead
            // below does not.
            presenter.readConversation();
        }
    }

    /** A message was sent. */
    @Override
    public void onMessageRead(WTAConversation conversation, WTAChatMessage message) {
        if (isOpen(conversation)) {
            presenter.conversation = conversation;
            presenter.updateView(message);
        }
    }

    /** A message got its link preview. */
    @Override
    public void onMessageReceived(WTAChatMessage message) {
        // A message without a conversation fails isOpen and is dropped.
        if (isOpen(message.getConversation())) {
            presenter.updateLinkPreview(message);
        }
    }

    /** The conversation history was loaded. */
    @Override
    public void onConversationUpdated(WTAConversation conversation) {
        if (isOpen(conversation)) {
            presenter.updateView(conversation);
        }
    }

    @Override
    public void onUserStatusChanged(WTAUser user, FriendRequestEvent event) {
        // Matches only the user of the currently loaded conversation; events before it is loaded
        // are dropped.
        if (presenter.conversation != null && presenter.conversation.getUser() != null
                && user.getUserId().equals(presenter.conversation.getUser().getUserId())) {
            presenter.updateSubscriptionStatus(user);
        }
    }

    /** A presence changed. */
    @Override
    public void onDisconnected() {
        // Refreshes only once a conversation has been loaded.
        if (presenter.conversation != null) {
            presenter.updateView();
        }
    }
}
