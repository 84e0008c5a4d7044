/*
 * A team's ladder entry as Gson reads it from JSON. It holds identity, captain, counts, emblem
 * strings (LadderEmblems), standing (LadderInfo) and a list of LadderMember entries. It implements
 * Serializable, as do its nested types, so the whole object graph can go through Java
 * serialization. Equality depends on the team id alone.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ladder implements Serializable {
    @SerializedName("accepts_join_requests")
    private boolean mAcceptsJoinRequests;
    @SerializedName("allow_random_battles")
    private boolean mAllowRandomBattles;
    /**
     * These counts are boxed Integer, unlike the int fields, so they read as null rather than 0
     * when the key is absent; auto-unboxing a null throws NullPointerException.
     */
    @SerializedName("battles_count")
    private Integer mBattlesCount;
    @SerializedName("captain_id")
    private long mCaptainId;
    @SerializedName("created_at")
    private long mCreatedAt;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("emblems")
    private LadderEmblems mLadderEmblems;
    @SerializedName("ladder")
    private LadderInfo mLadderInfo;
    @SerializedName("members_count")
    private int mMembersCount;
    @SerializedName("name")
    private String mName;
    /**
     * The list starts empty, so getMemberIds() returns an empty list when "players" is absent.
     */
    @SerializedName("players")
    private List<LadderMember> mMembers = new ArrayList<>();
    @SerializedName("short_description")
    private String mShortDescription;
    @SerializedName("tag")
    private String mTag;
    @SerializedName("team_id")
    private long mTeamId;
    @SerializedName("updated_at")
    private int mUpdatedAt;
    @SerializedName("wins_count")
    private Integer mWinsCount;

    public int getMembersCount() {
        return mMembersCount;
    }

    public String getName() {
        return mName;
    }

    public Integer getWinsCount() {
        return mWinsCount;
    }

    public LadderInfo getLadderInfo() {
        return mLadderInfo;
    }

    public boolean isAllowRandomBattles() {
        return mAllowRandomBattles;
    }

    public LadderEmblems getLadderEmblems() {
        return mLadderEmblems;
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    public List<LadderMember> getMembers() {
        return mMembers;
    }

    public long getTeamId() {
        return mTeamId;
    }

    public String getTag() {
        return mTag;
    }

    public boolean isAcceptsJoinRequests() {
        return mAcceptsJoinRequests;
    }

    public long getCaptainId() {
        return mCaptainId;
    }

    public String getShortDescription() {
        return mShortDescription;
    }

    public Integer getBattlesCount() {
        return mBattlesCount;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Builds a fresh list of account ids in the same order as the member list, keeping duplicates;
     * changing the result does not change this Ladder. For members with ids 7 and 9 it returns [7,
     * 9].
     */
    public List<Long> getMemberIds() {
        List<Long> result = new ArrayList<>();
        for(LadderMember member : mMembers) {
            result.add(member.getAccountId());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Only the team id is compared: two Ladder objects with team id 42 are equal even if their
        // names or members differ. A null or non-Ladder argument gives false.
        return o instanceof Ladder && (getTeamId() == ((Ladder) o).getTeamId());
    }
}
