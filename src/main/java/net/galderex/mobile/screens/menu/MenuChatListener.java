package net.galderex.mobile.screens.menu;

import net.galderex.mobile.chat.db.contract.WTAChatMessage;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.messaging.ChatEventAdapter;

/**
 * Recounts the unread chat messages shown on the menu's chat row whenever chat state changes.
 */
final class MenuChatListener extends ChatEventAdapter {

    final MenuPresenter presenter;

    MenuChatListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every event recounts from scratch and takes no delta from the event, so the badge stays
     * correct whichever events arrive.
     */
    @Override
    public final void onInitialized() {
        presenter.updateChatUnreadCount();
    }

    @Override
    public final void onMessageReceived(WTAChatMessage message) {
        presenter.updateChatUnreadCount();
    }

    @Override
    public final void onConversationUpdated(WTAConversation conversation) {
        presenter.updateChatUnreadCount();
    }

    @Override
    public final void onMessageRead(WTAConversation conversation, WTAChatMessage message) {
        presenter.updateChatUnreadCount();
    }

    @Override
    public final void onSyncFinished() {
        presenter.updateChatUnreadCount();
    }
}
