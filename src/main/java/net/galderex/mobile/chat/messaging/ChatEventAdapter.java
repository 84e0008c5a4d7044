/*
 * Supplies empty default bodies for each chat event callback, so a subclass overrides only the
 * events it cares about and ignores the rest.
 */
package net.galderex.mobile.chat.messaging;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;
import net.galderex.mobile.chat.messaging.roster.events.FriendRequestEvent;

/**
 * Concrete rather than abstract, so it can also be created directly as a listener that does
 * nothing.
 */
public class ChatEventAdapter {

    public void onInitialized() {

    }

    public void onMessageReceived(WTAChatMessage message) {

    }

    public void onConversationUpdated(WTAConversation conversation) {

    }

    public void onConversationMessage(WTAConversation conversation, WTAChatMessage message) {

    }

    public void onUserStatusChanged(WTAUser user, FriendRequestEvent uiStatus) {

    }

    public void onDisconnected() {

    }

    public void onMessageRead(WTAConversation conversation, WTAChatMessage message) {

    }

    public void onSyncStarted() {

    }

    public void onSyncFinished() {

    }

    public void onError() {

    }

    public void onReset() {
    }
}
