/*
 * Contract for the chats screen: it receives search results with their query, contact rows, and
 * the loading and refreshing flags.
 */
package net.galderex.mobile.screens.chat.chats;

import java.util.List;

import net.galderex.mobile.screens.chat.chats.model.ContactItem;
import net.galderex.mobile.screens.chat.chats.model.UserWrapper;

interface ChatsView {
    void showSearchResults(List<UserWrapper> chats, String lastQuery);

    void showContacts(List<ContactItem> chats);

    void showLoading(boolean loading);

    void showRefreshing(boolean refreshing);
}
