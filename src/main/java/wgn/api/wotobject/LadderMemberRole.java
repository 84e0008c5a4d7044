package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the role strings in the annotations onto these three constants.
 */
public enum LadderMemberRole {
    @SerializedName("owner")
    OWNER,
    @SerializedName("officer")
    OFFICER,
    @SerializedName("private")
    PRIVATE
}
