/*
 * Holds three string-keyed count maps parsed from the achievements, frags and max_series keys.
 * Each map can be read and replaced through its own getter and setter pair.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AccountAchievements {
   @SerializedName("achievements")
   private Map<String, Integer> mAchievements = new HashMap<String, Integer>();

   @SerializedName("frags")
   private Map<String, Integer> mFrags = new HashMap<String, Integer>();

   @SerializedName("max_series")
   private Map<String, Integer> mMaxSeries = new HashMap<String, Integer>();

   public Map<String, Integer> getAchievements() {
      return mAchievements;
   }

   /**
    * Replaces the map outright rather than merging; the getters hand out the live map, so edits
    * through either reach this object.
    */
   public void setAchievements(Map<String, Integer> achievements) {
      mAchievements = achievements;
   }

   public Map<String, Integer> getFrags() {
      return mFrags;
   }

   public void setFrags(Map<String, Integer> frags) {
      mFrags = frags;
   }

   public Map<String, Integer> getMaxSeries() {
      return mMaxSeries;
   }

   public void setMaxSeries(Map<String, Integer> maxSeries) {
      mMaxSeries = maxSeries;
   }
}
