package net.galderex.mobile.objectmodel;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the stored entities that belong to one account: OWNER_ID holds that account's id
 * (0 for rows not bound to an account).
 */
public abstract class OwnerBased {

    /**
     * Existing tables store this column as OWNER_ID; changing the name stops stored rows from
     * mapping to this field.
     */
    @DatabaseField(columnName = "OWNER_ID")
    private long ownerId;

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
}
