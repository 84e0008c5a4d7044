/*
 * Holds an account's private data as parsed from JSON: balances, premium and ban flags,
 * restrictions, personal missions and a GroupedContacts block of contact id lists. Most members
 * are plain getters and setters over the parsed fields. getFriends is the one derived value: it
 * combines the ungrouped and grouped contact lists and drops blocked ids. The nested
 * GroupedContacts and Restrictions classes are parsed as parts of this object.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountPrivateData {
   @SerializedName("grouped_contacts")
   private GroupedContacts                    mGroupedContacts    = new GroupedContacts();
   private long                               mAccountId;
   @SerializedName("account_type")
   private String                             mAccountType;
   @SerializedName("credits")
   private int                                mCredits;
   @SerializedName("free_xp")
   private int                                mFreeXp;
   @SerializedName("gold")
   private int                                mGold;
   @SerializedName("bonds")
   private int                                mBonds;
   @SerializedName("is_bound_to_phone")
   private boolean                            mIsBoundToPhone;
   @SerializedName("is_premium")
   private boolean                            mIsPremium;
   /**
    * Boxed Long, so a missing expiry stays null; unlike AccessTokenProlongation, it is returned
    * without scaling.
    */
   @SerializedName("premium_expires_at")
   private Long                               mPremiumExpiresAt;
   /**
    * No default value, so getRestrictions returns null when the key is absent.
    */
   @SerializedName("restrictions")
   private Restrictions                       mRestrictions;
   /**
    * Gson turns the JSON object keys into Long map keys; the map starts empty.
    */
   @SerializedName("personal_missions")
   private Map<Long, MissionStatus>           mPersonalMissions   = new HashMap<>();
   private boolean                            mIsBan;

   public GroupedContacts getGroupedContacts() {
      return mGroupedContacts;
   }

   public boolean isBan() {
      return mIsBan;
   }

   public void setIsBan(boolean isBan) {
      mIsBan = isBan;
   }

   public long getAccountId() {
      return mAccountId;
   }

   public void setAccountId(long accountId) {
      mAccountId = accountId;
   }

   public String getAccountType() {
      return mAccountType;
   }

   public void setAccountType(String accountType) {
      mAccountType = accountType;
   }

   public int getCredits() {
      return mCredits;
   }

   public void setCredits(int credits) {
      mCredits = credits;
   }

   public int getFreeXp() {
      return mFreeXp;
   }

   public void setFreeXp(int freeXp) {
      mFreeXp = freeXp;
   }

   /**
    * Builds a new list in three steps: the ungrouped ids first, then every group's ids in HashMap
    * iteration order, then it removes the blocked ids. Duplicates survive, so an id that is both
    * ungrouped and in a group appears twice, while removeAll drops every copy of a blocked id.
    * Example: ungrouped [1, 2], groups {a: [3, 2]}, blocked [2] gives [1, 3]. Ignored and muted
    * ids are not removed. The result is a fresh list, so changing it leaves the contacts
    * untouched.
    */
   public List<Long> getFriends() {
      final List<Long> friends = new ArrayList<Long>(mGroupedContacts.getUngrouped());
      for (List<Long> g : mGroupedContacts.getGroups().values()) {
         friends.addAll(g);
      }
      // Skips removeAll when nothing is blocked; the result would be the same either way.
      if (mGroupedContacts.getBlocked().size() > 0) {
         friends.removeAll(mGroupedContacts.getBlocked());
      }
      return friends;
   }

   public int getGold() {
      return mGold;
   }

   public void setGold(int gold) {
      mGold = gold;
   }

   /**
    * Bonds has a getter but no setter, so the value only comes from parsed data.
    */
   public int getBonds() {
      return mBonds;
   }

   public boolean isBoundToPhone() {
      return mIsBoundToPhone;
   }

   public void setBoundToPhone(boolean isBoundToPhone) {
      mIsBoundToPhone = isBoundToPhone;
   }

   public boolean isPremium() {
      return mIsPremium;
   }

   public void setPremium(boolean isPremium) {
      mIsPremium = isPremium;
   }

   public Long getPremiumExpiresAt() {
      return mPremiumExpiresAt;
   }

   public void setPremiumExpiresAt(Long premiumExpiresAt) {
      mPremiumExpiresAt = premiumExpiresAt;
   }

   public Restrictions getRestrictions() {
      return mRestrictions;
   }

   public void setRestrictions(Restrictions restrictions) {
      mRestrictions = restrictions;
   }

   public Map<Long, MissionStatus> getPersonalMissions() {
      // Returns the live map, so changes made by callers stay in this object.
      return mPersonalMissions;
   }

   /**
    * Contact id lists. Each list and the groups map start empty, so a partly filled
    * grouped_contacts leaves the missing parts empty rather than null.
    */
   public static class GroupedContacts {
      @SerializedName("ungrouped")
      private List<Long>            mUngrouped = new ArrayList<Long>();
      @SerializedName("ignored")
      private List<Long>            mIgnored   = new ArrayList<Long>();
      @SerializedName("muted")
      private List<Long>            mMuted     = new ArrayList<Long>();
      @SerializedName("blocked")
      private List<Long>            mBlocked   = new ArrayList<Long>();
      @SerializedName("groups")
      private Map<String, List<Long>> mGroups    = new HashMap<String, List<Long>>();

      public List<Long> getUngrouped() {
         return mUngrouped;
      }

      public List<Long> getIgnored() {
         return mIgnored;
      }

      public List<Long> getMuted() {
         return mMuted;
      }

      public List<Long> getBlocked() {
         return mBlocked;
      }

      public Map<String, List<Long>> getGroups() {
         return mGroups;
      }
   }

   /**
    * Holds the restrictions block; the chat ban time is returned raw, with no unit conversion.
    */
   public static class Restrictions {
      @SerializedName("chat_ban_time")
      long mChatBanTime;

      public long getChatBanTime() {
         return mChatBanTime;
      }

      public void setChatBanTime(long chatBanTime) {
         mChatBanTime = chatBanTime;
      }
   }
}
