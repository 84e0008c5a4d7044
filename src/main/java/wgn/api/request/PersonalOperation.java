/*
 * Gson model of one personal missions operation: its id, name, description and image, its set
 * counts, the value under next_id, its reward, and its missions keyed by the ids in the JSON
 * object.
 */
package wgn.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PersonalOperation
{
    @SerializedName("description")
    private String mDescription;

    @SerializedName("sets_count")
    private int mSetsCount;

    @SerializedName("missions_in_set")
    private int mMissionsInSet;

    @SerializedName("operation_id")
    private long mOperationId;

    @SerializedName("sets_to_next")
    private int mSetsToNext;

    /**
     * Stays 0 when the response omits next_id.
     */
    @SerializedName("next_id")
    private long mNextId;

    @SerializedName("image")
    private String mImage;

    @SerializedName("name")
    private String mName;

    /**
     * reward and missions start non-null so callers get empty objects, not null, when those keys
     * are missing; Gson parses the string keys of the missions object into Long.
     */
    @SerializedName("reward")
    private PersonalOperationReward mReward = new PersonalOperationReward();

    @SerializedName("missions")
    private Map<Long, PersonalMission> mMissions = new HashMap<>();

    public PersonalOperationReward getReward()
    {
        return mReward;
    }

    public String getName()
    {
        return mName;
    }

    public int getMissionsInSet()
    {
        return mMissionsInSet;
    }

    public String getImage()
    {
        return mImage;
    }

    public Map<Long, PersonalMission> getMissions()
    {
        return mMissions;
    }

    public int getSetsCount()
    {
        return mSetsCount;
    }

    public long getOperationId()
    {
        return mOperationId;
    }

    public long getNextId()
    {
        return mNextId;
    }

    public int getSetsToNext()
    {
        return mSetsToNext;
    }

    public String getDescription()
    {
        return mDescription;
    }
}
