package net.galderex.mobile.screens.chat.chats.cell;

import io.meldavo.celladapter.v7.d_2;

import net.galderex.mobile.screens.chat.chats.model.ContactItem;

/**
 * Listener for player rows that adds the add-to-friends callback.
 */
public interface PlayerItemListener extends d_2<ContactItem> {

    void onAddToFriendsClicked(ContactItem item);
}
