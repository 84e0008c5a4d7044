/*
 * Stores conversations under their String id and adds a batch insert that skips ids already
 * present.
 */
package net.galderex.mobile.chat.db.dao;

import java.util.List;

import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.contract.WTAConversation;

public final class ConversationDao extends BaseDao<WTAConversation, String> {

    public ConversationDao(DatabaseHelper helper) {
        super(helper);
    }

    @Override
    public final Class entityClass() {
        return WTAConversation.class;
    }

    /**
     * Existing rows are left as they are, not replaced by incoming copies. The method returns null
     * typed as Void so ChatRepository can wrap the call in a Single.
     */
    public final Void createIfAbsent(List<WTAConversation> conversations) {
        for (WTAConversation conversation : conversations) {
            if (!getDao().idExists(conversation.getConversationId())) {
                create2(conversation);
            }
        }

        return null;
    }
}
