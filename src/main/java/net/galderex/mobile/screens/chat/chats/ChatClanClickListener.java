/*
 * Sends a click on a group conversation cell to the fragment, which opens the multi-user
 * conversation by its numeric id.
 */
package net.galderex.mobile.screens.chat.chats;

import net.galderex.mobile.screens.chat.chats.model.ConversationItem;

final class ChatClanClickListener implements io.meldavo.celladapter.CellHolder {

    final ChatsFragment fragment;

    ChatClanClickListener(ChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(Object item) {
        // The cast relies on this holder being registered only for ConversationItem cells.
        final ConversationItem conversation = (ConversationItem) item;
        fragment.openMucConversation(conversation.conversationId);
    }
}
