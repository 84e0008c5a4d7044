/*
 * Models a clan record from a JSON response: id, name, tag, an optional private block of wage and
 * influence, three Elo values and battle statistics. Gson fills each field by its SerializedName
 * key, including the static nested holders. The outer class exposes only getters, so values change
 * only through parsing.
 */
package wgn.api.wotobject.gm20;

import com.google.gson.annotations.SerializedName;

public class GM2Clan {

    /**
     * Primitive long, so a missing clan_id leaves 0 rather than null.
     */
    @SerializedName("clan_id")
    private long mClanId;

    @SerializedName("name")
    private String mName;

    @SerializedName("tag")
    private String mTag;

    /**
     * Starts null and stays null unless the response contains a private block, so callers of
     * getPrivateData must check for null.
     */
    @SerializedName("private")
    private GM2ClanPrivateData mPrivateData = null;

    /**
     * Ratings and statistics start as empty holders, so their getters return an object with zero
     * values when the key is absent; an explicit JSON null still replaces them with null.
     */
    @SerializedName("ratings")
    private GM2ClanRatings mRatings = new GM2ClanRatings();

    @SerializedName("statistics")
    private CM2ClanStatistics mStatistics = new CM2ClanStatistics();

    public long getClanId() {
        return mClanId;
    }

    public String getName() {
        return mName;
    }

    public String getTag() {
        return mTag;
    }

    public GM2ClanPrivateData getPrivateData() {
        return mPrivateData;
    }

    public GM2ClanRatings getRatings() {
        return mRatings;
    }

    public CM2ClanStatistics getStatistics() {
        return mStatistics;
    }

    /**
     * Every value here is a primitive int, so an empty private block yields zeros.
     */
    public static class GM2ClanPrivateData {
        @SerializedName("daily_wage")
        private int mDailyWage;
        @SerializedName("influence")
        private int mInfluence;

        public int getDailyWage() {
            return mDailyWage;
        }

        public int getInfluence() {
            return mInfluence;
        }
    }

    public static class GM2ClanRatings {
        @SerializedName("elo_10")
        private int mElo10;
        @SerializedName("elo_6")
        private int mElo6;
        @SerializedName("elo_8")
        private int mElo8;
        /**
         * The field keeps the raw JSON name and is exposed through getUpdated_at; its unit is
         * whatever the response carries.
         */
        @SerializedName("updated_at")
        private long updated_at;

        public int getElo10() {
            return mElo10;
        }

        public int getElo6() {
            return mElo6;
        }

        public int getElo8() {
            return mElo8;
        }

        public long getUpdated_at() {
            return updated_at;
        }
    }

    /**
     * All counters are primitive ints, so absent keys read as 0.
     */
    public static class CM2ClanStatistics {
        @SerializedName("battles")
        private int mBattles;
        @SerializedName("battles_10_level")
        private int mBattles10Level;
        @SerializedName("battles_6_level")
        private int mBattles6Level;
        @SerializedName("battles_8_level")
        private int mBattles8Level;
        @SerializedName("captures")
        private int mCaptures;
        @SerializedName("losses")
        private int mLosses;
        @SerializedName("wins")
        private int mWins;
        @SerializedName("wins_10_level")
        private int mWins10Level;
        @SerializedName("wins_6_level")
        private int mWins6Level;
        @SerializedName("wins_8_level")
        private int mWins8Level;

        public int getBattles() {
            return mBattles;
        }

        public int getBattles10Level() {
            return mBattles10Level;
        }

        public int getBattles6Level() {
            return mBattles6Level;
        }

        public int getBattles8Level() {
            return mBattles8Level;
        }

        public int getCaptures() {
            return mCaptures;
        }

        public int getLosses() {
            return mLosses;
        }

        public int getWins() {
            return mWins;
        }

        public int getWins10Level() {
            return mWins10Level;
        }

        public int getWins6Level() {
            return mWins6Level;
        }

        public int getWins8Level() {
            return mWins8Level;
        }
    }
}
