/*
 * Describes an account's membership in a clan and exposes the embedded Clan's name, abbreviation,
 * color, emblems and ID through its own getters. The Clan starts as an empty object, so these
 * delegating getters do not fail when the response lacks a "clan" key.
 */
package wgn.api.wotobject.clan;

import com.google.gson.annotations.SerializedName;

import wgn.api.wotobject.Clan;

public class ClanMember  {
    @SerializedName("account_id")
    private long mAccountId;

    @SerializedName("role_i18n")
    private String mRoleI18n;

    @SerializedName("role")
    private String mRole;

    @SerializedName("account_name")
    private String mAccountName;

    @SerializedName("joined_at")
    private long mSince;

    @SerializedName("clan")
    private Clan mClan = new Clan();


    public String getAccountName() {
        return mAccountName;
    }

    public long getAccountId() {
        return mAccountId;
    }

    public String getColor() {
        return mClan.getColor();
    }

    public String getRoleI18n() {
        return mRoleI18n;
    }

    public long getSince() {
        return mSince;
    }

    /**
     * Returns the join time, the same value as getSince.
     */
    public long getCreatedAt() {
        return mSince;
    }

    private static long getLongValue(Long value) {
        return value != null ? (long) value : 0;
    }

    public String getClanName() {
        return mClan.getName();
    }

    public String getAbbreviation() {
        return mClan.getAbbreviation();
    }

    public ClanEmblems getEmblems() {
        return mClan.getEmblems();
    }

    /**
     * getLongValue turns a null clan ID into 0.
     */
    public long getClanId() {
        return ClanMember.getLongValue(mClan.getClanId());
    }


    public String getRole() {
        return mRole;
    }

}
