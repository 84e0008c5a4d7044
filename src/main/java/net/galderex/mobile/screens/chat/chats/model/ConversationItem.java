/*
 * Plain mutable row model for a conversation: its id, display texts and conversation record.
 */
package net.galderex.mobile.screens.chat.chats.model;

import net.galderex.mobile.chat.db.contract.WTAConversation;

public class ConversationItem {
    public long conversationId;
    public String title;
    public String preview;
    public String creatorName;
    public String description;
    public WTAConversation conversation;
}
