package net.galderex.mobile.objectmodel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Category is used for identification of various types of notifications or news.
 * 
 */
@DatabaseTable(tableName = "CATEGORY")
public class Category extends OwnerBased {

    /**
     * Read modes for category queries; the values 0 to 3 are fixed and must stay distinct.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_DISPLAYING_ENABLED = 1;
    public static final int MODE_NOTIFICATION_ENABLED = 2;
    public static final int MODE_DISPLAYING_AND_NOTIFICATION_ENABLED = 3;

    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "NAME")
    private String mName;

    /**
     * Boxed so an unset column stays null; the unboxing getters below throw on null.
     */
    @DatabaseField(columnName = "DISPLAYING")
    private Boolean mDisplayingEnabled;

    @DatabaseField(columnName = "NOTIFICATION")
    private Boolean mNotificationEnabled;

    public Category() {
    }

    public Category(String name, Boolean displayingEnabled, Boolean notificationEnabled) {
        mName = name;
        mDisplayingEnabled = displayingEnabled;
        mNotificationEnabled = notificationEnabled;
    }

    /**
     * @return the name of category
     */
    public String getName() {
        return mName;
    }

    /**
     * @param name of category
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @param displayingEnabled - {@code true} if category is set to be enabled for displaying
     *            {@code false} otherwise
     */
    public void setDisplayingEnabled(boolean displayingEnabled) {
        this.mDisplayingEnabled = displayingEnabled;
    }

    /**
     * @param notificationEnabled - {@code true} if category is set to be enabled for notifications
     *            {@code false} otherwise
     */
    public void setNotificationEnabled(boolean notificationEnabled) {
        this.mNotificationEnabled = notificationEnabled;
    }

    /**
     * @return true if category is set to be enabled for displaying false otherwise
     */
    public boolean isDisplayingEnabled() {
        // Throws NullPointerException if the flag was never set, e.g. after the no-arg
        // constructor.
        return mDisplayingEnabled;
    }

    /**
     * @return true if category is set to be enabled for notifications false otherwise
     */
    public boolean isNotificationEnabled() {
        return mNotificationEnabled;
    }

    /**
     * Set id.
     * 
     * @param id to be assigned
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get id.
     * 
     * @return id of category
     */
    public int getId() {
        return id;
    }

    /**
     * Equality is by name only, ignoring case, so two categories with different ids or flags can
     * be equal. A null name on this object throws. hashCode is not overridden here.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Category)) {
            return false;
        }
        return mName.equalsIgnoreCase(((Category) o).mName);
    }

    /**
     * Creates the copy of a category.
     * 
     * @param c2copy a category to be copied
     * @return a copied category.
     */
    public static Category createCopy(Category c2copy) {
        Category ret = new Category();

        ret.setId(c2copy.getId());
        ret.setName(c2copy.getName());
        ret.setDisplayingEnabled(c2copy.isDisplayingEnabled());
        ret.setNotificationEnabled(c2copy.isNotificationEnabled());
        ret.setOwnerId(c2copy.getOwnerId());

        return ret;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mName).append(" ").append(mDisplayingEnabled).append(" ")
                .append(mNotificationEnabled);
        return builder.toString();
    }
}
