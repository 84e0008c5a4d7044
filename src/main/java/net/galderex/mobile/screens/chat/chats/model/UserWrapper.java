/*
 * Bundles a user with their conversation, clan, chat resources and a favorite flag to form one
 * search-result row. It builds a chat key from the chat id and the user id, and its compareTo
 * gives the order used to rank such rows.
 */
package net.galderex.mobile.screens.chat.chats.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.chat.messaging.mapping.ChatKeys;
import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAConversation;
import net.galderex.mobile.chat.db.contract.WTAUser;

public class UserWrapper implements Comparable {
    private String chatId;

    public boolean favorite;

    public WTAUser user;

    public List<WTAChatResource> resources;

    public WTAConversation conversation;

    public WTAClan clan;

    public UserWrapper(String chatId, WTAUser user, WTAConversation conversation,
                       Set<WTAChatResource> resources, WTAClan clan, boolean favorite) {
        this.chatId = chatId;
        this.user = user;
        this.conversation = conversation;
        // Copies the incoming set into a new list, or starts with an empty one when it is null, so
        // later changes to the caller's set do not reach this row.
        this.resources = resources == null ? new ArrayList<>() : new ArrayList<>(resources);
        this.clan = clan;
        this.favorite = favorite;
    }

    /**
     * Reads the user id unconditionally, so user must be non-null here.
     */
    public final String getChatKey() {
        return ChatKeys.buildConversationId(chatId, user.getUserId());
    }

    private static boolean isFriend(WTAUser user) {
        return user.getFriendshipStatus() == 1;
    }

    private static boolean isFriendRequested(WTAUser user) {
        return user.getFriendshipStatus() == 2;
    }

    /**
     * Friends go first, then friend requests, then users with the most recent message;
     * ties are ordered by nickname.
     */
    @Override
    public int compareTo(Object another) {
        // Because Comparable is used raw, any argument that is not a UserWrapper fails with a
        // ClassCastException.
        UserWrapper wrapper = (UserWrapper) another;

        // The outer and inner guards send equal statuses straight to the nickname tie-break. For
        // example, two friends compare only by nickname, and two requested users skip the
        // message-date step too.
        if (!isFriend(user) || !isFriend(wrapper.user)) {
            if (isFriend(user)) {
                return -1;
            } else if (isFriend(wrapper.user)) {
                return 1;
            }

            if (!isFriendRequested(user) || !isFriendRequested(wrapper.user)) {
                if (isFriendRequested(user)) {
                    return -1;
                } else if (isFriendRequested(wrapper.user)) {
                    return 1;
                }

                // Comparing the other row's date against this one gives newest-first order. A row
                // without a last message sorts after one that has it, and both conversations must
                // be non-null.
                if (conversation.getLastMessage() != null && wrapper.conversation.getLastMessage() != null) {
                    return wrapper.conversation.getLastMessage().getDate().compareTo(conversation.getLastMessage().getDate());
                } else if (conversation.getLastMessage() != null) {
                    return -1;
                } else if (wrapper.conversation.getLastMessage() != null) {
                    return 1;
                }
            }
        }

        // Case-insensitive nickname tie-break; a null nickname on this row throws.
        return user.getNickname().compareToIgnoreCase(wrapper.user.getNickname());
    }

    @Override
    public String toString() {
        return "UserWrapper{" +
                "user=" + user +
                ", resources=" + resources +
                ", conversation=" + conversation +
                '}';
    }
}
