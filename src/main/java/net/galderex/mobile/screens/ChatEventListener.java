/*
 * Forwards chat events to a BasePresenter. New conversation messages go to processNewMessage, and
 * friend-request changes go to the incoming or accepted handlers. Errors reach the presenter's
 * view as an expired token.
 */
package net.galderex.mobile.screens;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;

final class ChatEventListener extends ChatEventAdapter {
    final BasePresenter presenter;

    ChatEventListener(BasePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onConversationMessage(WTAConversation conversation, WTAChatMessage message) {
        presenter.processNewMessage(conversation, message);
    }

    @Override
    public final void onUserStatusChanged(WTAUser user, FriendRequestEvent event) {
        // Only incoming and accepted requests are forwarded; any other event value is dropped
        // without effect.
        if (event == FriendRequestEvent.INCOMING_REQUEST) {
            presenter.processIncomingRequest(user);
        } else if (event == FriendRequestEvent.ACCEPTED_REQUEST) {
            presenter.processAcceptedRequest(user);
        }
    }

    @Override
    public final void onError() {
        // Every error from the chat layer is reported to the view as an expired token, whatever
        // its cause.
        presenter.getView().onTokenExpired();
    }
}
