/*
 * Builds the personal missions encyclopedia query, filtering by any mix of campaign, operation,
 * set and tag ids.
 */
package wgn.api.request;

import android.text.TextUtils;

import java.util.List;

import wgn.api.core.NameValuePair;

public class PersonalCampaignInfoRequest extends RequestInfoBase
{
    private List<Long> mCampaignId;

    private List<Long> mOperationId;

    private List<Long> mSetId;

    private List<String> mTagId;

    /**
     * Any list may be null to skip that filter; the lists are kept by reference, so later changes
     * by the caller show up in the sent values.
     */
    public PersonalCampaignInfoRequest(List<Long> campaignId, List<Long> operationId, List<Long> setId, List<String> tagId)
    {
        mCampaignId = campaignId;
        mOperationId = operationId;
        mSetId = setId;
        mTagId = tagId;
    }

    @Override
    public void addRequestParams(List<NameValuePair> parameters)
    {
        super.addRequestParams(parameters);

        // Each present list is joined with commas, for example ids 3 and 7 become "3,7"; an empty
        // list is still sent, as an empty string.
        if (mCampaignId != null) {
            parameters.add(new NameValuePair("campaign_id", TextUtils.join(",", mCampaignId)));
        }

        if (mOperationId != null) {
            parameters.add(new NameValuePair("operation_id", TextUtils.join(",", mOperationId)));
        }

        if (mSetId != null) {
            parameters.add(new NameValuePair("set_id", TextUtils.join(",", mSetId)));
        }

        if (mTagId != null) {
            parameters.add(new NameValuePair("tag", TextUtils.join(",", mTagId)));
        }
    }

    @Override
    public String getMethodName()
    {
        return "wot/encyclopedia/personalmissions/";
    }

}
