/*
 * Cell holder for player rows that also receives add-to-friends clicks with the clicked item.
 */
package net.galderex.mobile.screens.chat.chats.cell;

import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.screens.chat.chats.model.ContactItem;

public interface PlayerItemListener extends CellHolder<ContactItem> {

    void onAddToFriendsClicked(ContactItem item);
}
