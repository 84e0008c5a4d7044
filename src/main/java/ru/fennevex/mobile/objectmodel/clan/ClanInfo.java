/*
 * Serializable holder for a player's clan membership as shown in the UI: clan names, icon URL,
 * color, position key, entry and creation dates, and id. Most accessors store and return fields
 * directly. A few derive their values: getColor substitutes "#FF0000" when no color is set,
 * getClanEntryDate formats the entry time as a short date, getDaysInClan counts whole days since
 * entry, and getIcon fetches the bitmap through the shared ImageCacheManager.
 */
package ru.fennevex.mobile.objectmodel.clan;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.fennevex.mobile.utils.ImageCacheManager;

public class ClanInfo implements Serializable {
    private String clanShortName;
    private String clanLongName;
    private String iconURL;
    private String color;
    private String positionKey;
    /**
     * Treated as epoch milliseconds, both by new Date and by the subtraction from Calendar time in
     * getDaysInClan; it is 0 until set.
     */
    private long clanEntryDate;
    private long clanCreationDate;
    private long id;

    @Override
    public String toString() {
        return "ClanInfo [id=" + id + ", clanShortName=" + clanShortName + ", clanLongName=" + clanLongName
                + ", iconURL=" + iconURL + ", position=" + positionKey + ", clanEntryDate=" + clanEntryDate
                + ", clanCreationDate=" + clanCreationDate + ", color=" + color + "]";
    }

    public String getColor() {
        // Only null is replaced; an empty string is returned as it is.
        return color == null ? "#FF0000" : color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public Bitmap getIcon(Context context) {
        // The icon URL is the lookup key, so the image changes only after setIconURL is called.
        return ImageCacheManager.getInstance().getImage(context, iconURL);
    }

    public String getClanShortName() {
        return clanShortName;
    }

    public void setClanShortName(String clanShortName) {
        this.clanShortName = clanShortName;
    }

    public String getClanLongName() {
        return clanLongName;
    }

    public void setClanLongName(String clanLongName) {
        this.clanLongName = clanLongName;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getClanEntryDate() {
        // Uses the default locale's short style. A new formatter is made on each call, so no
        // formatter state is shared between calls. An unset entry date of 0 formats as the epoch
        // day in the device time zone.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        return df.format(new Date(clanEntryDate));
    }
    
    public long getClanEntryDateLong(){
        return clanEntryDate;
    }

    public void setClanEntryDate(long clanEntryDate) {
        this.clanEntryDate = clanEntryDate;
    }

    public void setClanCreationDate(long clanCreationDate) {
        this.clanCreationDate = clanCreationDate;
    }

    public long getClanCreationDate() {
        return clanCreationDate;
    }

    /**
     * Returns real days count in clan.
     * 
     * @return days.
     */
    public int getDaysInClan() {
        Calendar today = Calendar.getInstance();
        // Integer division truncates at each step. For example, an entry 36 hours ago gives
        // 129,600,000 ms, then 36 hours, then 1 day. An entry 10 hours in the future gives -10
        // hours, which truncates to 0 days.
        long menue = today.getTimeInMillis() - clanEntryDate;
        long hours = menue / 1000 / 60 / 60;
        int days = (int) (hours / 24);

        return days;
    }

    public long getId() {
        return id;
    }

    public void setId(String id) {
        if (id != null) {
            // Long.valueOf throws NumberFormatException on non-numeric text. A null id is skipped
            // and leaves the previous id in place.
            long clanId = Long.valueOf(id);
            this.id = clanId;
        }
    }
}
