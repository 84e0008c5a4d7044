/*
 * Gson model of one personal missions campaign: its id, name, description and its operations keyed
 * by id.
 */
package wgn.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class PersonalCampaign
{
    @SerializedName("campaign_id")
    private long mCampaignId;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("name")
    private String mName;

    /**
     * Starts empty so a response without this key leaves an empty map, not null; Gson parses the
     * JSON object's string keys into Long.
     */
    @SerializedName("operations")
    private Map<Long, PersonalOperation> mOperations = new HashMap<>();

    public Map<Long, PersonalOperation> getOperations()
    {
        return mOperations;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getName()
    {
        return mName;
    }

    public long getCampaignId()
    {
        return mCampaignId;
    }
}
