/*
 * Stores a chat conversation as an ORMLite row tied to a user, a last message and an eagerly
 * loaded collection of its messages. The unread count handed out is recomputed from the loaded
 * messages rather than read from the stored column, and conversations sort by the date of their
 * last message. The Builder fills a single instance, and its messages step needs a collection that
 * from() copied from a loaded conversation.
 */
package net.galderex.mobile.chat.db.contract;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class WTAConversation implements Comparable<WTAConversation> {

    @DatabaseField(id = true)
    String                         conversationId;

    @DatabaseField(foreign = true, maxForeignAutoRefreshLevel = 1, foreignAutoRefresh = true)
    WTAUser                        user;

    /**
     * Stored as its own column, independent of the messages collection, and used for ordering.
     */
    @DatabaseField(foreign = true, maxForeignAutoRefreshLevel = 1, foreignAutoRefresh = true)
    WTAChatMessage                 lastMessage;

    @DatabaseField
    int                            unreadCount;

    @ForeignCollectionField(eager = true)
    ForeignCollection<WTAChatMessage> messages;

    WTAConversation() {
    }

    public String getConversationId() {
        return conversationId;
    }

    public WTAUser getUser() {
        return user;
    }

    public WTAChatMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Copies into a new list so callers cannot alter the loaded collection; it expects messages to
     * be set, as ORMLite does on load.
     */
    public List<WTAChatMessage> getMessages() {
        return new ArrayList<WTAChatMessage>(messages);
    }

    /**
     * Counts messages flagged unread; the stored unreadCount column is not consulted. For three
     * messages with one unread the result is 1.
     */
    public int getUnreadCount() {
        int c = 0;
        for (WTAChatMessage m : messages) {
            if (m.isUnread()) {
                c++;
            }
        }
        return c;
    }

    public String getTitle() {
        return user.getNickname();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private WTAConversation conversation = new WTAConversation();

        Builder() {
            super();
        }

        public Builder from(WTAConversation conversation) {
            this.conversation.conversationId = conversation.conversationId;
            this.conversation.user = conversation.user;
            this.conversation.lastMessage = conversation.lastMessage;
            this.conversation.messages = conversation.messages;
            this.conversation.unreadCount = conversation.unreadCount;
            return this;
        }

        public Builder conversationId(String conversationId) {
            this.conversation.conversationId = conversationId;
            return this;
        }

        public Builder user(WTAUser user) {
            this.conversation.user = user;
            return this;
        }

        public Builder lastMessage(WTAChatMessage lastMessage) {
            this.conversation.lastMessage = lastMessage;
            return this;
        }

        /**
         * Adding to an ORMLite foreign collection also writes each message to the database, and
         * the collection exists only after from() copied one from a loaded conversation.
         */
        public Builder messages(List<WTAChatMessage> conversationMessages) {
            for (final WTAChatMessage m : conversationMessages) {
                this.conversation.messages.add(m);
            }
            return this;
        }

        public Builder unreadCount(int count) {
            this.conversation.unreadCount = count;
            return this;
        }

        public WTAConversation build() {
            return conversation;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final WTAConversation that = (WTAConversation) o;

        if (!conversationId.equals(that.conversationId)) {
            return false;
        }
        // Compares the user too, so the same id paired with a different user is not equal.
        return user.equals(that.user);

    }

    @Override
    public int hashCode() {
        int result = conversationId.hashCode();
        result = 31 * result + user.hashCode();
        return result;
    }

    @Override
    public int compareTo(WTAConversation another) {
        // Orders by last message date ascending; both conversations need a last message with a
        // date.
        return lastMessage.getDate().compareTo(another.getLastMessage().getDate());
    }
}
