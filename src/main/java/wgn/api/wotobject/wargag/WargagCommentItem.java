/*
 * Holds one comment record that Gson fills from JSON, matching each field to the key in its
 * SerializedName annotation. There are no setters, so values come only from deserialization, and
 * the getters just read them back.
 */
package wgn.api.wotobject.wargag;

import com.google.gson.annotations.SerializedName;

public class WargagCommentItem {

    @SerializedName("account_id")
    private int mAccountId;

    @SerializedName("comment")
    private String mComment;

    /**
     * The comment and content ids are long, while the account id is an int.
     */
    @SerializedName("comment_id")
    private long mCommentId;

    @SerializedName("content_id")
    private long mContentId;

    @SerializedName("created_at")
    private long mCreatedAt;

    @SerializedName("nickname")
    private String mNickname;


    public int getAccountId() {
        return mAccountId;
    }

    public String getComment() {
        return mComment;
    }

    public long getCommentId() {
        return mCommentId;
    }

    public long getContentId() {
        return mContentId;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public String getNickname() {
        return mNickname;
    }

}
