/*
 * Holds one news item: text fields, a link that acts as its identity, a date, the article HTML
 * once fetched, a marked flag and an icon bitmap that is not serialised. Dates are read from
 * strings in the pattern "EEE, dd MMM yyyy HH:mm:ss z" with US locale, and written out as
 * "dd.MM.yyyy HH:mm". Titles are escaped for a database by one method and restored by another.
 */
package ru.fennevex.mobile.screen.news;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsItemData implements Serializable, Comparable {
    private String title;
    private String description;
    private String categoryTitle;
    private String link;
    private String iconUrl;
    private Date date;
    private String html;
    private boolean marked = false;
    /**
     * Because it is transient, a deserialised copy has a null icon.
     */
    private transient Bitmap icon;

    /**
     * Newer dates sort first. Equal dates are ordered by link, so only items with the same link compare as 0.
     */
    @Override
    public int compareTo(Object newsItem) {
        return compareTo((NewsItemData) newsItem);
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Formats in the default locale and time zone. It throws if no date was ever set, or if every
     * parse failed, because format needs a non-null Date.
     */
    public String getDate() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date);
    }

    public Date getRawDate() {
        return date;
    }

    /**
     * On a parse failure the trace is printed and the previous date is kept, which is null for a
     * new item.
     */
    public void setDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        try {
            this.date = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored date; the argument is ignored.
     */
    public Date getDate(String date) {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes the stored title itself, so calling this twice doubles the quotes again. A run of
     * single quotes becomes one pair, and double quotes become "&quot" without a semicolon.
     */
    public String getTitleForDatabase() {
        title = title.replaceAll("[']+", "''");
        title = title.replaceAll("\"", "&quot");
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reverses getTitleForDatabase: any run of single quotes becomes one, and "&quot" becomes a
     * double quote. For example, O''Brien &quotX&quot reads back as O'Brien "X".
     */
    public void setTitleFromDatabase(String title) {
        String string = title;
        string = string.replaceAll("[']+", "'");
        string = string.replaceAll("&quot", "\"");
        this.title = string;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Only the sign of the millisecond difference is used, so the long never has to fit an int.
     * Both dates and both links must be non-null.
     */
    public int compareTo(NewsItemData newsItem) {
        long diff = date.getTime() - newsItem.getDate("").getTime();
        if (diff == 0L) {
            return link.compareTo(newsItem.getLink());
        }
        return diff < 0L ? 1 : -1;
    }

    /**
     * Items with the same link share an ID, which matches how equals compares them.
     */
    public int getNotificationId() {
        return link.hashCode();
    }

    /**
     * Equality rests on link alone, the same field compareTo uses to break ties.
     */
    @Override
    public boolean equals(Object object2){
        if (object2 instanceof NewsItemData) {
            return this.getLink().equals(((NewsItemData)object2).getLink());
        } else {
            return false;
        }
    }
}
