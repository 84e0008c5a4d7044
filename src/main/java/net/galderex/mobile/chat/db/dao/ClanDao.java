/*
 * Stores clans under Long keys and adds a batch save.
 */
package net.galderex.mobile.chat.db.dao;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.chat.db.DatabaseHelper;
import net.galderex.mobile.chat.db.contract.WTAClan;

public final class ClanDao extends BaseDao<WTAClan, Long> {

    public ClanDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected final Class entityClass() {
        return WTAClan.class;
    }

    /**
     * Each clan goes through createOrUpdate, so a clan whose id already exists is overwritten, not
     * duplicated; the result keeps input order.
     */
    public final List<WTAClan> createAll(List<WTAClan> clans) {
        List<WTAClan> result = new ArrayList<>(clans.size());

        for (WTAClan clan : clans) {
            result.add(createOrUpdate2(clan));
        }
        return result;
    }
}
