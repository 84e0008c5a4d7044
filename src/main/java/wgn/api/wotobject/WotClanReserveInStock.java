/*
 * Gson-mapped stock entry of a clan reserve. Its numeric and flag fields are boxed, so an absent
 * key leaves null, which callers can tell apart from zero or false.
 * WotClanReserve.lastOrActiveInStock compares status against Status.ACTIVE to choose an entry, so
 * a null status never counts as active. Status pairs each constant with the same API string in
 * @SerializedName and mApiKey.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class WotClanReserveInStock {

    @SerializedName("action_time")
    public Integer actionTime;

    /**
     * Held as Long here, whereas WotClanReserveActivateResponse reads the same JSON key as a
     * String.
     */
    @SerializedName("activated_at")
    public Long activatedAt;

    @SerializedName("active_till")
    public Long activeTill;

    @SerializedName("amount")
    public Integer amount;

    @SerializedName("bonus_values")
    public List<WotClanReserveBonusValue> bonusValues;

    @SerializedName("level")
    public Integer level;

    @SerializedName("status")
    public Status status;

    @SerializedName("x_level_only")
    public Boolean isXLevelOnly;

    public enum Status {
        @SerializedName("ready_to_activate")
        READY_TO_ACTIVATE("ready_to_activate"),
        @SerializedName("active")
        ACTIVE("active"),
        @SerializedName("cannot_be_activated")
        CANNOT_BE_ACTIVATED("cannot_be_activated");

        private String mApiKey;

        Status(String apiKey)
        {
            mApiKey = apiKey;
        }

        public final String apiKey()
        {
            return mApiKey;
        }

        /**
         * Case-insensitive scan stopping at the first match: "ACTIVE" yields ACTIVE, while null or
         * an unknown name yields null.
         */
        public static Status from(String name)
        {
            Status status = null;
            if (name != null)
            {
                for (Status b : values())
                {
                    if (name.equalsIgnoreCase(b.apiKey()))
                    {
                        status = b;
                        break;
                    }
                }
            }
            return status;
        }

    }

}
