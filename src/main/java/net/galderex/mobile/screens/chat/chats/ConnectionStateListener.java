/*
 * Turns chat events into a full reload of the presenter's conversation list. The events are
 * initialization, a new message, a disconnect, a user status change, the end of a sync and a
 * reset. Every handler does the same thing, so the list is rebuilt from the database no matter
 * what changed. The presenter adds it to RosterSync while a view is attached.
 */
package net.galderex.mobile.screens.chat.chats;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;

final class ConnectionStateListener extends ChatEventAdapter {

    final ChatsPresenter presenter;

    ConnectionStateListener(ChatsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onInitialized() {
        presenter.updateViewConversationList();
    }

    @Override
    public final void onConversationMessage(WTAConversation conversation, WTAChatMessage message) {
        presenter.updateViewConversationList();
    }

    @Override
    public final void onDisconnected() {
        presenter.updateViewConversationList();
    }

    @Override
    public final void onUserStatusChanged(WTAUser user, FriendRequestEvent event) {
        presenter.updateViewConversationList();
    }

    @Override
    public final void onSyncFinished() {
        presenter.updateViewConversationList();
    }

    @Override
    public final void onReset() {
        presenter.updateViewConversationList();
    }
}
