/*
 * Holds one content entry deserialized by Gson from JSON keys. Any key missing from the JSON
 * leaves its field at the Java default: 0, false or null. The class is Serializable so a parsed
 * entry can be carried through Java serialization, and its enum field is serializable by the
 * language.
 */
package wgn.api.wotobject.wargag;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WargagContentItem implements Serializable {

    @SerializedName("account_id")
    private long accountId;

    @SerializedName("category_id")
    private long categoryId;

    @SerializedName("content_id")
    private long contentId;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("description")
    private String description;

    @SerializedName("media_preview_url")
    private String mediaPreviewUrl;

    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("rating")
    private int rating;

    @SerializedName("subject")
    private String subject;

    @SerializedName("tag_id")
    private long tagId;

    /**
     * Gson turns the JSON value into a WargagContentType constant.
     */
    @SerializedName("type")
    private WargagContentType type;

    @SerializedName("wargag_url")
    private String wargagUrl;

    /**
     * If the JSON has no allowed_to_vote key, this stays false, so voting reads as not allowed.
     */
    @SerializedName("allowed_to_vote")
    private boolean allowedToVote;


    public long getAccountId() {
        return accountId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getContentId() {
        return contentId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getMediaPreviewUrl() {
        return mediaPreviewUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Rating is the only field that can be changed after parsing; every other field is read-only
     * once set from the JSON.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public String getSubject() {
        return subject;
    }

    public long getTagId() {
        return tagId;
    }

    public WargagContentType getType() {
        return type;
    }

    public String getWargagUrl() {
        return wargagUrl;
    }

    public boolean getAllowedToVote() {
        return allowedToVote;
    }

}
