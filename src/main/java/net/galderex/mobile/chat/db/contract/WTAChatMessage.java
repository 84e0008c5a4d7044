/*
 * Stores a chat message as an ORMLite row linked to its author, its conversation and its link
 * previews, and creates one by mutating a single instance inside a Builder. ORMLite fills the
 * foreign author and conversation when the message loads and reads the preview collection eagerly
 * along with it. Messages sort by date, and equality covers id, date, body, author, conversation
 * and type but ignores read state, ownership and previews.
 */
package net.galderex.mobile.chat.db.contract;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class WTAChatMessage implements Comparable<WTAChatMessage> {

    /**
     * The primary key is supplied by the caller rather than generated, so two messages built with
     * the same id map to the same row.
     */
    @DatabaseField(id = true)
    String messageId;

    @DatabaseField(dataType = DataType.DATE)
    Date date;

    @DatabaseField
    String messageBody;

    /**
     * Auto refresh is capped at one level, which bounds loading across the message and
     * conversation references that point at each other.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    WTAUser author;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    WTAConversation conversation;

    @DatabaseField
    boolean isOwn;

    @DatabaseField
    boolean isUnread;

    @DatabaseField
    int messageType;

    /**
     * Loaded together with the message; stays null on instances made by the Builder, which
     * getLinkPreviews handles.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<WTALinkPreview> linkPreviews;

    /**
     * Used by ORMLite when reading rows and by the Builder, which starts from this empty state.
     */
    WTAChatMessage() {
    }

    public String getMessageId() {
        return messageId;
    }

    public Date getDate() {
        return date;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public WTAUser getAuthor() {
        return author;
    }

    public WTAConversation getConversation() {
        return conversation;
    }

    public int getMessageType() {
        return messageType;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    /**
     * Returns a fresh list on each call, so callers can change it without touching the stored
     * collection; a null collection yields an empty list.
     */
    public List<WTALinkPreview> getLinkPreviews() {
        if (linkPreviews == null) {
            return new ArrayList<WTALinkPreview>();
        }
        return new ArrayList<WTALinkPreview>(linkPreviews);
    }

    // message type 2 marks a group message
    public boolean isGroup() {
        return getMessageType() == 2;
    }

    /**
     * Only the first preview is checked: true when at least one exists and it has both url and
     * canonicalUrl.
     */
    public boolean isPreviewFetched() {
        return !getLinkPreviews().isEmpty() && getLinkPreviews().get(0).isValid();
    }

    @Override
    public String toString() {
        return "WTAChatMessage{" +
                "messageId='" + messageId + '\'' +
                ", date=" + date +
                ", messageBody='" + messageBody + '\'' +
                ", author=" + author +
                ", conversation=" + conversation +
                ", isOwn=" + isOwn +
                ", isUnread=" + isUnread +
                ", messageType=" + messageType +
                ", linkPreviews=" + linkPreviews +
                '}';
    }

    @Override
    public int compareTo(WTAChatMessage another) {
        // Ascending by date, so sorting a list puts the oldest message first.
        return date.compareTo(another.date);
    }

    /**
     * isOwn, isUnread and linkPreviews are left out, so marking a message read does not change
     * whether it equals an earlier copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final WTAChatMessage that = (WTAChatMessage) o;

        if (messageType != that.messageType) {
            return false;
        }
        if (!messageId.equals(that.messageId)) {
            return false;
        }
        if (!date.equals(that.date)) {
            return false;
        }
        if (!messageBody.equals(that.messageBody)) {
            return false;
        }
        if (!author.equals(that.author)) {
            return false;
        }
        return conversation.equals(that.conversation);

    }

    @Override
    public int hashCode() {
        int result = messageId.hashCode();
        result = 31 * result + date.hashCode();
        result = 31 * result + messageBody.hashCode();
        result = 31 * result + author.hashCode();
        result = 31 * result + conversation.hashCode();
        // messageType is added as its plain int value rather than hashed.
        result = 31 * result + messageType;
        return result;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * build() returns the same instance each time, so setter calls after build change a message
     * already handed out.
     */
    public static class Builder {

        private WTAChatMessage message = new WTAChatMessage();

        Builder() {
            super();
        }

        /**
         * Copies references, so the new message shares the source's author, conversation and
         * preview collection objects.
         */
        public Builder from(WTAChatMessage message) {
            this.message.messageId = message.messageId;
            this.message.date = message.date;
            this.message.messageBody = message.messageBody;
            this.message.author = message.author;
            this.message.conversation = message.conversation;
            this.message.isOwn = message.isOwn;
            this.message.isUnread = message.isUnread;
            this.message.messageType = message.messageType;
            this.message.linkPreviews = message.linkPreviews;
            return this;
        }

        public Builder messageId(String messageId) {
            this.message.messageId = messageId;
            return this;
        }

        public Builder date(Date date) {
            this.message.date = date;
            return this;
        }

        public Builder messageBody(String messageBody) {
            this.message.messageBody = messageBody;
            return this;
        }

        public Builder author(WTAUser author) {
            this.message.author = author;
            return this;
        }

        public Builder conversation(WTAConversation conversation) {
            this.message.conversation = conversation;
            return this;
        }

        public Builder messageType(int type) {
            this.message.messageType = type;
            return this;
        }

        public Builder isOwn(boolean own) {
            this.message.isOwn = own;
            return this;
        }

        public Builder isUnread(boolean unread) {
            this.message.isUnread = unread;
            return this;
        }

        public WTAChatMessage build() {
            return message;
        }
    }
}
