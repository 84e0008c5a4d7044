/*
 * Holds one scheduled clan battle parsed by Gson, with its province, front and battle type, and
 * builds a string key from the province id and the day number of its time.
 */
package wgn.api.wotobject.gm20;

import com.google.gson.annotations.SerializedName;

import wgn.api.wotobject.ClanBattle;

public class GM2ClanBattle {

    private static final long DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

    @SerializedName("time")
    private long mTime;

    @SerializedName("province_id")
    private String mProvinceId;

    @SerializedName("front_id")
    private String mFrontId;

    @SerializedName("type")
    private BattleType mType;

    @SerializedName("province_name")
    private String mProvinceName;

    public String getProvinceId() {
        return mProvinceId;
    }

    public long getTime() {
        return mTime;
    }

    public BattleType getType() {
        return mType;
    }

    public String getFrontId() {
        return mFrontId;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    /**
     * The prefix is the simple name of ClanBattle, and mTime is scaled by 1000 before dividing,
     * treating it as seconds. Example: province p1 with time 172800 gives ClanBattlep1, then
     * 172800000 / 86400000 = 2, so the key is ClanBattlep12. A null id or a non-positive time
     * drops that part of the key.
     */
    public String getKey() {

        StringBuilder builder = new StringBuilder(ClanBattle.class.getSimpleName());
        if (mProvinceId != null) {
            builder.append(mProvinceId);
        }
        if (mTime > 0) {
            builder.append((int) ((mTime * 1000) / DAY_IN_MILLISECONDS));
        }

        return builder.toString();
    }

    public enum BattleType {
        @SerializedName("attack") ATTACK,
        @SerializedName("defence") DEFENCE,
    }

}
