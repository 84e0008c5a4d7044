/*
 * One entry in a Ladder's "players" list, holding an account id, a join time and a
 * LadderMemberRole, all filled by Gson. Ladder.getMemberIds() reads only the account id.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LadderMember implements Serializable {
    @SerializedName("account_id")
    private long mAccountId;
    @SerializedName("joined_at")
    private long mJoinedAt;
    /**
     * This is null when "role" is absent or holds a string that the enum does not map.
     */
    @SerializedName("role")
    private LadderMemberRole mRole;

    public LadderMemberRole getRole() {
        return mRole;
    }

    public void setRole(LadderMemberRole mRole) {
        this.mRole = mRole;
    }

    public long getJoinedAt() {
        return mJoinedAt;
    }

    public void setJoinedAt(long mJoinedAt) {
        this.mJoinedAt = mJoinedAt;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public void setAccountId(long mAccountId) {
        this.mAccountId = mAccountId;
    }
}
