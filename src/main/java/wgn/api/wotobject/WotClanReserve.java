/*
 * Gson-mapped clan reserve with public fields: bonus type, disposable flag, icon, name, a
 * ReserveType and a list of stock entries. lastOrActiveInStock reduces that list to a single entry
 * by reading each entry's status. ReserveType pairs each constant with the same string in
 * @SerializedName and mApiKey, and its from() looks constants up case-insensitively.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public class WotClanReserve {

    @SerializedName("bonus_type")
    public String bonusType;

    @SerializedName("disposable")
    public Boolean isDisposable;

    @SerializedName("icon")
    public String icon;

    @SerializedName("in_stock")
    public List<WotClanReserveInStock> inStock;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public ReserveType type;

    // Returns the first active stock entry, or the last one if none is active
    public ArrayList<WotClanReserveInStock> lastOrActiveInStock() {
        // The result holds at most one entry; it is empty only when inStock has no elements.
        ArrayList<WotClanReserveInStock> result = new ArrayList<>();
        WotClanReserveInStock last = null;
        // inStock must be non-null, because iterator() is called on it directly.
        Iterator<WotClanReserveInStock> iterator = inStock.iterator();
        while (iterator.hasNext()) {
            last = iterator.next();
            // Statuses [READY_TO_ACTIVATE, ACTIVE, CANNOT_BE_ACTIVATED] stop here on ACTIVE,
            // giving [ACTIVE]. [READY_TO_ACTIVATE, CANNOT_BE_ACTIVATED] runs to the end, giving
            // the last entry; entries with a null status never match.
            if (last.status == WotClanReserveInStock.Status.ACTIVE) {
                break;
            }
        }
        if (last != null) {
            result.add(last);
        }
        return result;
    }

    public enum ReserveType {
        @SerializedName("MILITARY_MANEUVERS")
        MILITARY_MANEUVERS("MILITARY_MANEUVERS"),
        @SerializedName("ADDITIONAL_BRIEFING")
        ADDITIONAL_BRIEFING("ADDITIONAL_BRIEFING"),
        @SerializedName("BATTLE_PAYMENTS")
        BATTLE_PAYMENTS("BATTLE_PAYMENTS"),
        @SerializedName("TACTICAL_TRAINING")
        TACTICAL_TRAINING("TACTICAL_TRAINING");

        private String mApiKey;

        ReserveType(String apiKey)
        {
            mApiKey = apiKey;
        }

        public final String apiKey()
        {
            return mApiKey;
        }

        /**
         * Case-insensitive match on the API key; null or an unknown name returns null.
         */
        public static ReserveType from(String name)
        {
            ReserveType type = null;
            if (name != null)
            {
                for (ReserveType b : values())
                {
                    if (name.equalsIgnoreCase(b.apiKey()))
                    {
                        type = b;
                        break;
                    }
                }
            }
            return type;
        }

    }

}
