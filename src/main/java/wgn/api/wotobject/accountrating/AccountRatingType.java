/*
 * Gson-mapped description of one rating type: its type name, a threshold and the list of field
 * names it ranks by.
 */
package wgn.api.wotobject.accountrating;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountRatingType {

    @SerializedName("rank_fields")
    private List<String> mRankFields;
    @SerializedName("threshold")
    private int mThreshold;
    @SerializedName("type")
    private String mType;

    public int getThreshold() {
        return mThreshold;
    }

    public void setThreshold(int threshold) {
        this.mThreshold = threshold;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public List<String> getRankFields() {
        return mRankFields;
    }

    public void setRankFields(List<String> rankFields) {
        this.mRankFields = rankFields;
    }
}
