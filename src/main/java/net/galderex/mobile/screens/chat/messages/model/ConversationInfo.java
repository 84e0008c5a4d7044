/*
 * Holds a conversation together with its chat resources and clan.
 */
package net.galderex.mobile.screens.chat.messages.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.chat.db.contract.WTAChatResource;
import net.galderex.mobile.chat.db.contract.WTAClan;
import net.galderex.mobile.chat.db.contract.WTAConversation;

public final class ConversationInfo {

    /**
     * Conversation.
     */
    public WTAConversation conversation;

    /**
     * Resources.
     */
    public List<WTAChatResource> resources;

    /**
     * Clan info.
     */
    public WTAClan clan;

    public ConversationInfo(WTAConversation conversation, Set<WTAChatResource> resources, WTAClan clan) {
        this.conversation = conversation;
        // Copies the set into a new list, so a null set becomes an empty list and later changes to
        // the set are not seen here. The list order follows the set's iteration order.
        this.resources = resources != null ? new ArrayList<>(resources) : new ArrayList<>();
        this.clan = clan;
    }
}
