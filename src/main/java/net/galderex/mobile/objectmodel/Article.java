/*
 * Stores a news entry as an ORMLite row in the NEWS table, one column per field, with the date
 * kept as a long. A date can be set from a string with a pattern the caller supplies, and it falls
 * back to the current time when parsing fails. The type is held as its ArticleType key string and
 * converted back on read. Articles order by date and are equal when their link and title match,
 * ignoring case.
 */
package net.galderex.mobile.objectmodel;

import android.util.Log;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import wgn.api.utils.Logger;

/**
 * Article is a news of particular issue.
 * 
 */
@DatabaseTable(tableName = "NEWS")
public class Article extends OwnerBased implements Comparable<Article> {

    public static final int READ_MODE_ALL = 0;
    public static final int READ_MODE_UNREAD_ONLY = 1;

    private static final String LOG = Article.class.getSimpleName();

    /**
     * The database assigns this on insert because generatedId is set.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(columnName = "TITLE")
    private String mTitle;

    @DatabaseField(columnName = "LINK")
    private String mLink;

    @DatabaseField(columnName = "DESCRIPTION")
    private String mDescription;

    @DatabaseField(columnName = "THUMBNAIL")
    private String mThumbnailUrl;

    /**
     * DATE_LONG stores the date as epoch milliseconds in a long column.
     */
    @DatabaseField(columnName = "DATE", dataType = DataType.DATE_LONG)
    private Date mDate;

    @DatabaseField(columnName = "CATEGORY")
    private String mCategory;

    /**
     * Holds the ArticleType key string, such as "support", rather than the enum itself.
     */
    @DatabaseField(columnName = "TYPE")
    private String mType;

    /**
     * New articles start unread.
     */
    @DatabaseField(columnName = "IS_READ")
    private boolean mIsRead = false;

    /**
     * @return the title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * @return the link
     */
    public String getLink() {
        return mLink;
    }

    /**
     * @param link the link to set
     */
    public void setLink(String link) {
        this.mLink = link;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * @return the mThumbnailUrl
     */
    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    /**
     * @param thumbnailUrl the mThumbnailUrl to set
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.mThumbnailUrl = thumbnailUrl;
    }

    /**
     * @return the formatted date
     */
    public String getFormattedDate() {
        // Uses the default locale and time zone and zero-pads every field, so day 5 of month 3 at
        // 14:07 prints as 05.03.yyyy 14:07.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return format.format(mDate);
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(String dateStr, String format) {
        // Locale.US makes month or day names in the pattern parse as English whatever the device
        // locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        try {
            mDate = dateFormat.parse(dateStr);
        } catch (Exception e) {
            Logger.log(Log.ERROR, LOG, e);
            mDate = new Date();
        }
    }

    public void setType(ArticleType type) {
        // The type must be non-null, since its key is read directly.
        mType = type.getKey();
    }

    /*
     * @return the articleType
     */
    public ArticleType getType() {
        // Gives null when the stored key matches no ArticleType, including when the column is
        // null.
        return ArticleType.fromKey(mType);
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date) {
        this.mDate = date;
    }

    /**
     * @return the in-client category
     */
    public String getCategory() {
        return mCategory;
    }

    /**
     * @param category the in-client category
     */
    public void setCategory(String category) {
        this.mCategory = category;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setRead(boolean irRead) {
        this.mIsRead = irRead;
    }

    @Override
    public int compareTo(Article other) {
        // If either date is null the two compare as equal, so a stable sort keeps such articles in
        // their existing order.
        if (mDate != null && other.getDate() != null) {
            // Ascending order: the older article sorts first.
            return mDate.compareTo(other.getDate());
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Article) {
            Article other = (Article) o;
            // Id, date, category and read state play no part in equality.
            return mLink.equalsIgnoreCase(other.getLink())
                    && mTitle.equalsIgnoreCase(other.getTitle());
        } else {
            return false;
        }
    }

}
