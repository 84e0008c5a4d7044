/*
 * Stores chat messages through the raw BaseDao and blocks createOrUpdate2, so messages are written
 * only with create2, update2 or the batch insert that skips existing ids.
 */
package net.galderex.mobile.chat.db.dao;

import java.util.List;

import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.contract.WTAChatMessage;

public final class MessageDao extends BaseDao {


    public MessageDao(DatabaseHelper helper) {
        super(helper);
    }

    @Override
    public final Class entityClass() {
        return WTAChatMessage.class;
    }

    /**
     * A message whose id already exists is skipped, so repeating a batch adds no duplicates.
     */
    public final void createIfAbsent(List<WTAChatMessage> messages) {
        for (WTAChatMessage message : messages) {
            if (!(getDao().idExists(message.getMessageId()))) {
                create2(message);
            }
        }
    }

    @Override
    public final List findAll() {
        return super.findAll();
    }

    @Override
    public final void deleteAll(List models) {
        super.deleteAll(models);
    }

    /**
     * Throws on every call; ChatRepository saves messages through create2 and update2 instead.
     */
    @Override
    public final Object createOrUpdate2(Object model) {
        throw new UnsupportedOperationException();
    }
}
