/*
 * Describes one round of a tournament bracket as parsed by Gson: whether it is the current round,
 * its index and its list of battles. Each battle pairs two clan ids with a winner, a start time
 * and a failure status. Both classes are Serializable, so a parsed bracket can travel inside a
 * Serializable Tournament.
 */
package wgn.api.wotobject.globalwar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TournamentRound implements Serializable {

    @SerializedName("current")
    private boolean mIsCurrentRound;

    /**
     * Primitive, so a missing key reads as 0 and cannot be told apart from an explicit index 0.
     */
    @SerializedName("round_idx")
    private int mRoundIdx;

    /**
     * There is no default list here, so this is null when the key is missing.
     */
    @SerializedName("battles")
    private List<TournamentBattle> mBattles;

    public boolean isCurrentRound() {
        return mIsCurrentRound;
    }

    public void setCurrentRound(boolean mIsCurrentRound) {
        this.mIsCurrentRound = mIsCurrentRound;
    }

    public int getRoundIdx() {
        return mRoundIdx;
    }

    public void setRoundIdx(int mRoundIdx) {
        this.mRoundIdx = mRoundIdx;
    }

    public List<TournamentBattle> getBattles() {
        return mBattles;
    }

    public void setBattles(List<TournamentBattle> mBattles) {
        this.mBattles = mBattles;
    }

    /**
     * One pairing in a round. The clan ids and winner are boxed, so any of them may be null when
     * the key is missing. It is Serializable, like its enclosing round.
     */
    public static class TournamentBattle implements Serializable {

        @SerializedName("clan1")
        private Long mClan1Id;

        @SerializedName("clan2")
        private Long mClan2Id;

        @SerializedName("winner")
        private Long mWinnerId;

        @SerializedName("start_at")
        private Long mStartTime;

        @SerializedName("fail_status")
        private String mFailStatus;

        public Long getClan1Id() {
            return mClan1Id;
        }

        public void setClan1Id(Long mClan1Id) {
            this.mClan1Id = mClan1Id;
        }

        public Long getClan2Id() {
            return mClan2Id;
        }

        public void setClan2Id(Long mClan2Id) {
            this.mClan2Id = mClan2Id;
        }

        public String getFailStatus() {
            return mFailStatus;
        }

        public void setFailStatus(String mFailStatus) {
            this.mFailStatus = mFailStatus;
        }

        /**
         * Start time and winner are read-only here: no setters are defined for them, unlike clan
         * ids and fail status.
         */
        public Long getStartTime() {
            return mStartTime;
        }

        public Long getWinnerId() {
            return mWinnerId;
        }
    }
}
