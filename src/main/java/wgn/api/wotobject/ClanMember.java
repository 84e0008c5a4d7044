/*
 * Plain serializable bean for one clan member: account id and name, a role key with two localized
 * role texts, creation and update times, and battle and win counts. It carries no @SerializedName
 * marks. Every field is a boxed type, so any value never set reads as null. Clan keeps a list of
 * these in its transient member-info field.
 */
package wgn.api.wotobject;

import java.io.Serializable;

public class ClanMember implements Serializable {
    /**
     * Pinned so that serialized members stay readable after recompiling, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 5048657413233915167L;
    private Long mAccountId;
    private String mAccountName;
    private String mRoleKey;
    private String mRoleI18n;
    private String mLocalizedRole;
    private Long mCreatedAt;
    private Long mUpdatedAt;
    private Integer mBattles;
    private Integer mWins;

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public Long getAccountId() {
        return mAccountId;
    }

    public Long getCreatedAt() {
        return mCreatedAt;
    }

    public String getRoleKey() {
        return mRoleKey;
    }

    public void setRoleKey(String roleKey) {
        this.mRoleKey = roleKey;
    }

    public String getRoleI18n() {
        return mRoleI18n;
    }

    public void setRoleI18n(String roleI18n) {
        this.mRoleI18n = roleI18n;
    }

    public Long getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setAccountId(Long accountId) {
        this.mAccountId = accountId;
    }

    public void setCreatedAt(Long createdAt) {
        this.mCreatedAt = createdAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public String getLocalizedRole() {
        return mLocalizedRole;
    }

    public void setLocalizedRole(String localizedRole) {
        this.mLocalizedRole = localizedRole;
    }

    /**
     * Null when never set; unboxing that null into an int throws NullPointerException.
     */
    public Integer getBattles() {
        return mBattles;
    }

    public void setBattles(Integer battles) {
        this.mBattles = battles;
    }

    public Integer getWins() {
        return mWins;
    }

    public void setWins(Integer wins) {
        this.mWins = wins;
    }

}
