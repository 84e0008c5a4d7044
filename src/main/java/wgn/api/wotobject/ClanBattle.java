/*
 * Describes one clan battle as Gson reads it: the provinces at stake, the start flag and time, the
 * arenas and the battle type. Province ids and names are turned lazily into an id-to-name map and
 * an id list by initTemp, or supplied directly through setProvinces with a list of ids. getKey
 * builds a string from those ids and from the day the battle time falls on.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClanBattle {
    @SerializedName("provinces_i18n")
    private List<Province> mProvinces;
    @SerializedName("started")
    private boolean mIsStarted;
    @SerializedName("time")
    private long mTime;
    @SerializedName("arenas")
    private List<Arena> mArenas;

    // "for_province", "meeting_engagement", "landing"
    @SerializedName("type")
    private ClanBattleType mType;

    /**
     * Maps province id to localized name. It is filled once from mProvinces or replaced by
     * setProvinces, and stays null until one of those runs.
     */
    private Map<String, String> mTempMap;

    /**
     * Holds province ids in the order of mProvinces, kept beside mTempMap because the map has no
     * order; duplicate ids stay here but collapse to one key in the map.
     */
    private List<String> mTempIds;

    private static final long DAY_IN_MILLISECONDS = 86400000L;

    /**
     * Builds the map and the list only on first use and only from mProvinces; once built, they no
     * longer follow changes to mProvinces. When mProvinces is null, whatever setProvinces stored
     * is left as is, which may be null.
     */
    private void initTemp() {
        if (mProvinces == null) {
            return;
        }

        if (mTempMap == null) {
            mTempMap = new HashMap<>();
            mTempIds = new ArrayList<>();
            for (Province province : mProvinces) {
                mTempMap.put(province.getProvinceId(), province.getNameI18n());
                mTempIds.add(province.getProvinceId());
            }
        }
    }

    public void setArenas(List<Arena> arenas) {
        this.mArenas = arenas;
    }

    public void setProvinces(Map<String, String> provinces) {
    }

    /**
     * Province ids as the older battle parser reads them; each id also stands for its name.
     */
    public void setProvinces(List<String> provinceIds) {
        // Copies the ids, so the caller's later changes to its list do not reach this battle.
        mTempIds = new ArrayList<>(provinceIds);
        mTempMap = new HashMap<>();
        for (String id : provinceIds) {
            mTempMap.put(id, id);
        }
    }

    public Map<String, String> getProvinces() {
        initTemp();
        return mTempMap;
    }

    public List<String> getProvincesIds() {
        initTemp();
        return mTempIds;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public void setStarted(boolean isStarted) {
        this.mIsStarted = isStarted;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public List<Arena> getArenas() {
        return mArenas;
    }

    public ClanBattleType getType() {
        return mType;
    }

    public void setType(ClanBattleType type) {
        this.mType = type;
    }

    /**
     * New battle past 00:00:00 on this day
     */
    public String getKey() {
        initTemp();
        StringBuilder sb = new StringBuilder(ClanBattle.class.getSimpleName());
        // Ids are appended only when mProvinces is non-null, so after setProvinces alone no ids
        // enter the key; the order they are appended in follows HashMap iteration.
        if (mProvinces != null) {
            for (String provinceId : mTempMap.keySet()) {
                sb.append(provinceId);
            }
        }
        if (mTime > 0) {
            // mTime is multiplied by 1000 and divided by a day in milliseconds, giving a whole-day
            // index; when mTime is 0 or less, nothing is appended. Example: mTime 172800 gives
            // 172800000 and day 2, and any mTime from 172800 to 259199 gives the same 2.
            long diff = 1000 * mTime;
            int zeroDay = (int) (diff / DAY_IN_MILLISECONDS);
            sb.append(zeroDay);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ClanBattle{" +
                "provinces=" + mProvinces +
                ", isStarted=" + mIsStarted +
                ", time=" + mTime +
                ", arenas=" + mArenas +
                ", type='" + mType + '\'' +
                '}';
    }
}
