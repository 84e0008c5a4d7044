/*
 * Handles actions on remote player rows. Tapping a row stores a new conversation with that player,
 * owned by the signed-in account, and opens it. The add-to-friends action sends a friend request
 * through the presenter.
 */
package net.galderex.mobile.screens.chat.chats;

import net.galderex.mobile.screens.chat.chats.cell.PlayerItemListener;
import net.galderex.mobile.screens.chat.chats.model.ContactItem;

final class PlayersItemClickListener implements PlayerItemListener {

    final ChatsFragment fragment;

    PlayersItemClickListener(ChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(ContactItem item) {
        ContactItem contactItem = item;
        // The owner id is the stored account's accountId as a string. The conversation and contact
        // are saved before the fragment opens the returned id.
        String conversationId = fragment.presenterDelegate.getPresenter()
                .createConversation(contactItem, String.valueOf(fragment.presenterDelegate.getPresenter().getAccount().accountId));
        fragment.openConversation(conversationId);
    }

    @Override
    public final void onAddToFriendsClicked(ContactItem item) {
        // The presenter ignores this request while XMPP is not authenticated.
        fragment.presenterDelegate.getPresenter().addToFriends(item);
    }
}
