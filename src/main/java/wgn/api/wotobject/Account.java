package wgn.api.wotobject;

/**
 * Private data of the logged-in account: gold, credits, free experience, premium, ban and friends.
 */
public class Account implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every field is boxed and may be null. The is... methods below read null as false, while the
     * get... methods return it unchanged.
     */
    private String mAccountType;
    private Integer mGold;
    private Integer mCredits;
    private Integer mFreeXp;
    private Boolean mIsPremium;
    private Boolean mIsBoundToPhone;
    private Long mPremiumExpiresAt;
    private Boolean mIsBan;
    private Long mBanTime;
    /**
     * setFriends stores the list it is given and getFriends returns that same list, so changes
     * through either reference are shared.
     */
    private java.util.List<Long> mFriends;

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public Integer getGold() {
        return mGold;
    }

    public void setGold(Integer gold) {
        mGold = gold;
    }

    public Integer getCredits() {
        return mCredits;
    }

    public void setCredits(Integer credits) {
        mCredits = credits;
    }

    public Integer getFreeXp() {
        return mFreeXp;
    }

    public void setFreeXp(Integer freeXp) {
        mFreeXp = freeXp;
    }

    public Boolean getIsPremium() {
        return mIsPremium;
    }

    public void setIsPremium(Boolean isPremium) {
        mIsPremium = isPremium;
    }

    public Boolean getIsBoundToPhone() {
        return mIsBoundToPhone;
    }

    public void setIsBoundToPhone(Boolean isBoundToPhone) {
        mIsBoundToPhone = isBoundToPhone;
    }

    public Long getPremiumExpiresAt() {
        return mPremiumExpiresAt;
    }

    public void setPremiumExpiresAt(Long premiumExpiresAt) {
        mPremiumExpiresAt = premiumExpiresAt;
    }

    public Boolean getIsBan() {
        return mIsBan;
    }

    public void setIsBan(Boolean isBan) {
        mIsBan = isBan;
    }

    public Long getBanTime() {
        return mBanTime;
    }

    public void setBanTime(Long banTime) {
        mBanTime = banTime;
    }

    public java.util.List<Long> getFriends() {
        return mFriends;
    }

    public void setFriends(java.util.List<Long> friends) {
        mFriends = friends;
    }

    /**
     * Null counts as not premium; getIsPremium still returns the null.
     */
    public boolean isPremium() {
        return mIsPremium != null && mIsPremium;
    }

    /**
     * Null counts as not bound to a phone.
     */
    public boolean isBoundToPhone() {
        return mIsBoundToPhone != null && mIsBoundToPhone;
    }

    /**
     * Null counts as not banned; the ban time may still be null as well.
     */
    public boolean isBan() {
        return mIsBan != null && mIsBan;
    }
}
