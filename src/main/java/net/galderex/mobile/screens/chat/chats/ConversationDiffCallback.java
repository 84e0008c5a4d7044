/*
 * Tells DiffUtil how the old and new chat lists differ. The lists mix UserWrapper,
 * ConversationItem, ContactItem and StatusItem entries. areItemsTheSame matches rows by a key
 * specific to each type. areContentsTheSame decides whether a matched row needs rebinding.
 */
package net.galderex.mobile.screens.chat.chats;

import android.support.v7.util.DiffUtil;

import java.util.List;

import net.galderex.mobile.screens.chat.chats.model.ContactItem;
import net.galderex.mobile.screens.chat.chats.model.ConversationItem;
import net.galderex.mobile.screens.chat.chats.model.StatusItem;
import net.galderex.mobile.screens.chat.chats.model.UserWrapper;

public final class ConversationDiffCallback extends DiffUtil.Callback {

    private List newList;
    private List oldList;

    public ConversationDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        final Object oldItem = oldList.get(oldPosition);
        final Object newItem = newList.get(newPosition);
        // Old and new items of unrelated classes are never the same, so the casts below apply to
        // both items.
        if (!oldItem.getClass().isAssignableFrom(newItem.getClass())) {
            return false;
        }

        if (newItem instanceof UserWrapper) {
            // The identity key is the chat key for users, the numeric id for group conversations
            // and the user id for contacts.
            return ((UserWrapper) oldItem).getChatKey().equals(((UserWrapper) newItem).getChatKey());
        } else if (newItem instanceof ConversationItem) {
            return ((ConversationItem) oldItem).conversationId == ((ConversationItem) newItem).conversationId;
        } else if (newItem instanceof ContactItem) {
            return ((ContactItem) oldItem).userId.equals(((ContactItem) newItem).userId);
        } else if (newItem instanceof StatusItem) {
            // Any two status rows count as the same row, so only their state decides whether to
            // rebind.
            return true;
        }

        return false;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        final Object oldItem = oldList.get(oldPosition);
        final Object newItem = newList.get(newPosition);
        if (!oldItem.getClass().isAssignableFrom(newItem.getClass())) {
            return false;
        }

        if (newItem instanceof UserWrapper) {
            final UserWrapper oldUser = (UserWrapper) oldItem;
            final UserWrapper newUser = (UserWrapper) newItem;
            // The last message counts as unchanged when both are null or both have the same
            // message id.
            final boolean sameLastMessage = (oldUser.conversation.getLastMessage() == null
                    && newUser.conversation.getLastMessage() == null
                    || (oldUser.conversation.getLastMessage() != null
                    && newUser.conversation.getLastMessage() != null
                    && oldUser.conversation.getLastMessage().getMessageId().equals(newUser.conversation.getLastMessage().getMessageId())));
            final boolean sameUnreadCount = oldUser.conversation.getUnreadCount() == newUser.conversation.getUnreadCount();
            final boolean sameMessageCount = oldUser.conversation.getMessages().size() == newUser.conversation.getMessages().size();
            final boolean sameFriendshipStatus = oldUser.user.getFriendshipStatus() == newUser.user.getFriendshipStatus();
            final boolean sameFavorite = oldUser.favorite == newUser.favorite;
            // A difference in any of these five values rebinds the row; no other field of the
            // wrapper is compared.
            final boolean areEqual = sameLastMessage
                    && sameUnreadCount
                    && sameMessageCount
                    && sameFriendshipStatus
                    && sameFavorite;
            return areEqual;
        } else if (newItem instanceof ConversationItem) {
            // Group conversation rows are always reported changed, so they rebind on every diff.
            return false;
        } else if (newItem instanceof ContactItem) {
            // Relies on ContactItem.equals to decide whether the contact row is unchanged.
            return oldItem.equals(newItem);
        } else if (newItem instanceof StatusItem) {
            final StatusItem oldStatus = (StatusItem) oldItem;
            final StatusItem newStatus = (StatusItem) newItem;
            // A different state falls through to false, which rebinds the status row.
            if (oldStatus.state == newStatus.state) {
                return true;
            }
        }

        return false;
    }
}
