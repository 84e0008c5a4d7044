/*
 * Sends a click on a user cell to the fragment, which opens the one-to-one conversation named by
 * the wrapper's chat key.
 */
package net.galderex.mobile.screens.chat.chats;

import net.galderex.mobile.screens.chat.chats.model.UserWrapper;

final class ChatUserClickListener implements io.meldavo.celladapter.CellHolder {

    final ChatsFragment fragment;

    ChatUserClickListener(ChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(Object item) {
        // The cast relies on this holder being registered only for UserWrapper cells.
        UserWrapper userWrapper = (UserWrapper) item;
        fragment.openConversation(userWrapper.getChatKey());
    }
}
