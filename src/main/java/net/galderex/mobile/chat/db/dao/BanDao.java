/*
 * Stores chat bans under Long keys and finds the bans that belong to a user id.
 */
package net.galderex.mobile.chat.db.dao;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.contract.WTAChatBan;

public final class BanDao extends BaseDao<WTAChatBan, Long> {


    public BanDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected final Class entityClass() {
        return WTAChatBan.class;
    }

    /**
     * Saves each ban with createOrUpdate and returns them in input order; an empty list writes
     * nothing.
     */
    public final List<WTAChatBan> createAll(List<WTAChatBan> bans) {
        List<WTAChatBan> result = new ArrayList<>(bans.size());
        for (WTAChatBan ban : bans) {
            result.add(createOrUpdate2(ban));
        }
        return result;
    }

    /**
     * Loads every ban and compares user ids in memory, so the cost grows with the whole table;
     * when nothing matches, the result is an empty list.
     */
    public final List<WTAChatBan> findByUserId(String userId) {
        List<WTAChatBan> result = new ArrayList<>();
        for (WTAChatBan wtaChatBan : this.findAll()) {
            if (wtaChatBan.getUserId().equals(userId)) {
                result.add(wtaChatBan);
            }
        }
        return result;
    }
}
