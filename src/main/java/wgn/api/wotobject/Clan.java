/*
 * Holds one clan as Gson reads it from JSON, with setters that let other code fill the same object
 * by hand. Most fields map one JSON key each. Members come in two forms: the Gson-read list that
 * getMembers re-indexes by account id, and a transient list of this package's own ClanMember that
 * is set and read only through setMembers and getMemberInfos. Emblems and private data are created
 * on demand by setEmblemUrl and setTreasury when they are null. Clans are equal when their ids are
 * equal, and hashCode follows the same id, so clans behave consistently as map keys and set
 * entries.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wgn.api.wotobject.clan.ClanEmblems;
import wgn.api.wotobject.clan.ClanMember;
import wgn.api.wotobject.clan.ClanPrivateData;

/**
 * Gson-mapped clan record. Equality and hash code are by clan id only.
 */
public class Clan implements Serializable {
    @SerializedName("clan_id")
    private Long mClanId;
    @SerializedName("name")
    private String mName;
    @SerializedName("created_at")
    private long mCreatedAt;
    @SerializedName("members_count")
    private int mMembersCount = -1;
    @SerializedName("combats_count")
    private Integer mBattles;
    @SerializedName("wins_count")
    private Integer mWins;
    @SerializedName("provinces_count")
    private Integer mProvincesCount;
    @SerializedName("owner_id")
    private Long mOwnerId;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("description_html")
    private String mDescriptionHtml;
    @SerializedName("tag")
    private String mAbbreviation;
    @SerializedName("emblems")
    private ClanEmblems mEmblems = new ClanEmblems();
    @SerializedName("motto")
    private String mMotto;
    @SerializedName("updated_at")
    private long mUpdatedAt;
    @SerializedName("color")
    private String mColor;
    @SerializedName("members")
    private List<ClanMember> mMembers = new ArrayList<>();
    @SerializedName("private")
    private ClanPrivateData mPrivateData;
    @SerializedName("is_clan_disbanded")
    private boolean mIsClanDisbanded;
    @SerializedName("map_id")
    private String mMapId;
    @SerializedName("request_availability")
    private boolean mRequestAvailability;
    @SerializedName("provinces")
    private List<Province> mProvinces = new ArrayList<>();
    @SerializedName("accepts_join_requests")
    private boolean mAcceptsJoinRequests;

    public List<Province> getProvinces() {
        return mProvinces;
    }

    public boolean isRequestAvailability() {
        return mRequestAvailability;
    }

    public String getDescriptionHtml() {
        return mDescriptionHtml;
    }

    public ClanPrivateData getPrivateData() {
        return mPrivateData;
    }

    public boolean isClanDisbanded() {
        return mIsClanDisbanded;
    }

    public String getMapId() {
        return mMapId;
    }

    public ClanEmblems getEmblems() {
        return mEmblems;
    }

    public Long getClanId() {
        return mClanId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The field is a primitive long, so this boxed value is never null and is 0 when the JSON gave
     * no created_at; getUpdatedAt behaves the same way.
     */
    public Long getCreatedAt() {
        return mCreatedAt;
    }

    public Integer getMembersCount() {
        return mMembersCount;
    }

    public Integer getBattles() {
        return mBattles;
    }

    public Integer getWins() {
        return mWins;
    }

    public Integer getProvincesCount() {
        return mProvincesCount;
    }

    public Long getOwnerId() {
        return mOwnerId;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Reads the same field as getDescriptionHtml, and setHtmlDescription writes that field, so all
     * three share one value.
     */
    public String getHtmlDescription() {
        return mDescriptionHtml;
    }

    public String getAbbreviation() {
        return mAbbreviation;
    }

    public String getMotto() {
        return mMotto;
    }

    public Long getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getColor() {
        return mColor;
    }

    /**
     * Builds a fresh map on every call, so changes to the map do not reach the clan. Each member
     * is keyed by its getAccountId(). When two members share an id, the later one in the list
     * wins, and a null list yields an empty map. Example: members with ids 7, 9 and 7 give a map
     * of two entries, with 7 holding the third member.
     */
    public Map<Long, ClanMember> getMembers() {
        Map<Long, ClanMember> rez = new HashMap<>();

        if (mMembers != null) {
            for (ClanMember item : mMembers) {
                rez.put(item.getAccountId(), item);
            }
        }

        return rez;
    }

    /**
     * Members as the older clan parser reads them, kept apart from the members above.
     */
    private transient java.util.ArrayList<wgn.api.wotobject.ClanMember> mMemberInfos;

    /**
     * Stores the caller's list itself, so the caller's later changes show through getMemberInfos.
     * The field is transient, which keeps it out of Java serialization and out of Gson, which
     * skips transient fields by default. It stays null until this method is called and is dropped
     * when the clan is serialized.
     */
    public void setMembers(java.util.ArrayList<wgn.api.wotobject.ClanMember> members) {
        mMemberInfos = members;
    }

    public java.util.ArrayList<wgn.api.wotobject.ClanMember> getMemberInfos() {
        return mMemberInfos;
    }

    /**
     * Writes the same field as setColor; getClanColor and getColor both read it back.
     */
    public void setClanColor(String color) {
        mColor = color;
    }

    public String getClanColor() {
        return mColor;
    }

    /** Sets the emblem address of one size ("small", "medium", "large", "bw_tank"). */
    public void setEmblemUrl(String size, String url) {
        // Creates the emblems object lazily so a clan whose emblems field is null can still take
        // an address; ClanEmblems.setUrl decides which size names it accepts.
        if (mEmblems == null) {
            mEmblems = new ClanEmblems();
        }
        mEmblems.setUrl(size, url);
    }

    /** The emblem address of one size ("small", "medium", "large", "bw_tank"), or null. */
    public String getEmblemUrl(String size) {
        if (mEmblems == null) {
            return null;
        }
        // Size names must match exactly, including case, so "Medium" gives null just like an
        // unknown name.
        switch (size) {
            case "small":
                return mEmblems.getSmall();
            case "medium":
                return mEmblems.getMedium();
            case "large":
                return mEmblems.getLarge();
            case "bw_tank":
                return mEmblems.getBwTank();
            default:
                return null;
        }
    }

    public void setTreasury(int treasury) {
        // Creates the private data lazily so a treasury can be set on a clan read without a
        // "private" block; the other private fields keep whatever a new ClanPrivateData starts
        // with.
        if (mPrivateData == null) {
            mPrivateData = new ClanPrivateData();
        }
        mPrivateData.setTreasury(treasury);
    }

    /**
     * Returns the live list itself, so unlike with getMembers, changes made through it alter the
     * clan.
     */
    public List<ClanMember> getMemberList() {
        return mMembers;
    }

    public void setClanId(Long clanId) {
        this.mClanId = clanId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setCreatedAt(Long createdAt) {
        this.mCreatedAt = createdAt;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException;
     * setCreatedAt and setUpdatedAt behave the same way.
     */
    public void setMembersCount(Integer membersCount) {
        this.mMembersCount = membersCount;
    }

    public void setBattles(Integer battles) {
        this.mBattles = battles;
    }

    public void setWins(Integer wins) {
        this.mWins = wins;
    }

    public void setProvincesCount(Integer provinces) {
        this.mProvincesCount = provinces;
    }

    public void setOwnerId(Long ownerId) {
        this.mOwnerId = ownerId;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setHtmlDescription(String htmlDescription) {
        this.mDescriptionHtml = htmlDescription;
    }

    public void setAbbreviation(String abbreviation) {
        this.mAbbreviation = abbreviation;
    }

    public void setMotto(String motto) {
        this.mMotto = motto;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public void setColor(String color) {
        this.mColor = color;
    }

    public boolean isAcceptsJoinRequests() {
        return mAcceptsJoinRequests;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Clan) {
            Clan other = (Clan) o;
            // Compares by clan id only, so two records of one clan with different names or counts
            // are equal.
            return other.getClanId().equals(getClanId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone so the result agrees with equals; a clan with no id hashes to 0.
        return mClanId == null ? 0 : mClanId.hashCode();
    }
}
