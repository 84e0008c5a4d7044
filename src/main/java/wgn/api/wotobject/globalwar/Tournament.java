/*
 * Maps one tournament entry from a Gson-parsed JSON response onto a Serializable bean. It holds
 * the province identity and status, competitor clan ids, the winner, three timestamps and the
 * bracket as a list of TournamentRound objects. Gson fills the fields by their SerializedName
 * keys. The plain getters and setters read or replace them without copying or validation, so
 * callers share the same list instances the object holds.
 */
package wgn.api.wotobject.globalwar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wgn.api.wotobject.ClanProvinceType;

public class Tournament implements Serializable {

    @SerializedName("province_id")
    private String mProvinceId;

    @SerializedName("province_i18n")
    private String mProvinceName;

    @SerializedName("province_status")
    private ClanProvinceType mProvinceType;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("max_competitors")
    private int mMaxCompetitors;

    /**
     * Left null when the key is absent, unlike mRounds, so callers must null-check before
     * iterating.
     */
    @SerializedName("competitors")
    private List<Long> mCompetitors;

    /**
     * Boxed, so a missing or null winner stays null; auto-unboxing it into a long throws
     * NullPointerException.
     */
    @SerializedName("winner")
    private Long mWinnerId;

    /**
     * Boxed timestamps, each null when absent; their unit is whatever the JSON carries, and no
     * conversion is done here.
     */
    @SerializedName("start_time")
    private Long mStartTime;

    @SerializedName("finish_time")
    private Long mFinishTime;

    @SerializedName("updated_at")
    private Long mUpdatedTime;

    /**
     * Gson runs the implicit no-arg constructor, so this empty list survives when the key is
     * absent; an explicit JSON null still overwrites it with null.
     */
    @SerializedName("tournament_tree")
    private List<TournamentRound> mRounds = new ArrayList<TournamentRound>();

    public String getProvinceId() {
        return mProvinceId;
    }

    public void setProvinceId(String mProvinceId) {
        this.mProvinceId = mProvinceId;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String mProvinceName) {
        this.mProvinceName = mProvinceName;
    }

    public ClanProvinceType getProvinceType() {
        return mProvinceType;
    }

    public void setProvinceType(ClanProvinceType mProvinceType) {
        this.mProvinceType = mProvinceType;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public int getMaxCompetitors() {
        return mMaxCompetitors;
    }

    public void setMaxCompetitors(int mMaxCompetitors) {
        this.mMaxCompetitors = mMaxCompetitors;
    }

    public List<Long> getCompetitors() {
        return mCompetitors;
    }

    public void setCompetitors(List<Long> mCompetitors) {
        this.mCompetitors = mCompetitors;
    }

    public Long getWinnerId() {
        return mWinnerId;
    }

    public void setWinnerId(Long mWinnerId) {
        this.mWinnerId = mWinnerId;
    }

    public Long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public Long getFinishTime() {
        return mFinishTime;
    }

    public void setFinishTime(Long mFinishTime) {
        this.mFinishTime = mFinishTime;
    }

    public Long getUpdatedTime() {
        return mUpdatedTime;
    }

    public void setUpdatedTime(Long mUpdatedTime) {
        this.mUpdatedTime = mUpdatedTime;
    }

    public List<TournamentRound> getRounds() {
        return mRounds;
    }

    public void setRounds(List<TournamentRound> mRounds) {
        this.mRounds = mRounds;
    }
}
