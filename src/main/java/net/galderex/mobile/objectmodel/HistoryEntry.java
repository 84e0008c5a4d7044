package net.galderex.mobile.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite-mapped row of the SEARCH_HISTORY table. It holds a searched string, its kind (player,
 * clan or ladder), its creation time and an owner id, keyed by a generated ID. Two entries are
 * equal when their text matches ignoring case, whatever their kind, owner or time.
 */
@DatabaseTable(tableName = "SEARCH_HISTORY")
public class HistoryEntry extends OwnerBased {
    public static final int PLAYER = 0;
    public static final int CLAN = 1;
    public static final int LADDER = 2;
    @DatabaseField(columnName = "TYPE")
    private int mType;
    @DatabaseField(columnName = "ENTRY")
    private String mEntry;
    @DatabaseField(columnName = "TIMESTAMP")
    private long mTimestampInMillis;
    @DatabaseField(columnName = "ID", generatedId = true)
    private int id;

    public HistoryEntry() {
    }

    public HistoryEntry(String entry, int type, long id) {
        // Any type other than PLAYER, CLAN or LADDER is stored as PLAYER.
        if (type != PLAYER && CLAN != type && type != LADDER) {
            mType = PLAYER;
        } else {
            mType = type;
        }

        mEntry = entry;
        // The timestamp is the wall-clock time at construction, in milliseconds since the epoch.
        Date date = new Date();
        setTimestampInMillis(date.getTime());
        setOwnerId(id);
    }

    public void update(HistoryEntry updatedEntity) {
        // Copies only the generated ID from the other entry; type, text and timestamp stay this
        // entry's own.
        this.id = updatedEntity.id;
    }

    public int getType() {
        return mType;
    }

    public String getEntry() {
        return mEntry;
    }

    public long getTimestampInMillis() {
        return mTimestampInMillis;
    }

    public void setTimestampInMillis(long timestampInMillis) {
        this.mTimestampInMillis = timestampInMillis;
    }

    @Override
    public boolean equals(Object o) {
        // An entry with null text equals nothing, not even itself.
        if (o instanceof HistoryEntry && getEntry() != null) {
            return getEntry().equalsIgnoreCase(((HistoryEntry) o).getEntry());
        }
        return false;
    }
}
