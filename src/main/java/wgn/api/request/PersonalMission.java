package wgn.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one personal mission from the encyclopedia response: its ids, texts, level range,
 * rewards and tags.
 */
public class PersonalMission
{
    @SerializedName("mission_id")
    private long mMissionId;

    @SerializedName("set_id")
    private long mSetId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("hint")
    private String mHint;

    /**
     * Absent numeric keys leave these at 0.
     */
    @SerializedName("max_level")
    private int mMaxLevel;

    @SerializedName("min_level")
    private int mMinLevel;

    @SerializedName("name")
    private String mName;

    /**
     * rewards and tags start non-null so the getters return empty objects when those keys are
     * missing.
     */
    @SerializedName("rewards")
    private PersonalMissionReward mRewards = new PersonalMissionReward();

    @SerializedName("tags")
    private List<String> mTags = new ArrayList<>();

    public int getMinLevel()
    {
        return mMinLevel;
    }

    public PersonalMissionReward getRewards()
    {
        return mRewards;
    }

    public String getName()
    {
        return mName;
    }

    public String getHint()
    {
        return mHint;
    }

    public int getMaxLevel()
    {
        return mMaxLevel;
    }

    public List<String> getTags()
    {
        return mTags;
    }

    public long getMissionId()
    {
        return mMissionId;
    }

    public long getSetId()
    {
        return mSetId;
    }

    public String getDescription()
    {
        return mDescription;
    }
}
