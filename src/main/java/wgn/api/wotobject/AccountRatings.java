/*
 * Holds the ratings for one account: its id, an optional count of battles still to play and a map
 * of named RatingContainer entries. Equality and hashing use only the account id, so two objects
 * for the same account match in sets and as map keys.
 */
package wgn.api.wotobject;

import java.io.Serializable;
import java.util.Map;

public class AccountRatings implements Serializable {
   /**
    * Fixed version id for Java serialization; changing it makes previously serialized instances
    * fail to load.
    */
   private static final long                 serialVersionUID = 7963483686411751063L;

   private long                              mAccountId;
   /**
    * Boxed, so null can mark a missing value, distinct from 0.
    */
   private Integer                           mBattlesToPlay;
   private Map<String, RatingContainer>      mRatingContainers;

   public long getAccountId() {
      return mAccountId;
   }

   public void setAccountId(long accountId) {
      mAccountId = accountId;
   }

   public Integer getBattlesToPlay() {
      return mBattlesToPlay;
   }

   public void setBattlesToPlay(Integer battlesToPlay) {
      mBattlesToPlay = battlesToPlay;
   }

   public Map<String, RatingContainer> getRatingContainers() {
      return mRatingContainers;
   }

   public void setRatingContainers(Map<String, RatingContainer> ratingContainers) {
      mRatingContainers = ratingContainers;
   }

   @Override
   public boolean equals(Object o) {
      // Compares only the account ids and ignores ratings and battle counts; instanceof lets
      // subclass instances match too.
      return o instanceof AccountRatings && mAccountId == ((AccountRatings)o).getAccountId();
   }

   @Override
   public int hashCode() {
      // Folds the high 32 bits into the low ones, as Long.hashCode does: id 5 hashes to 5, and
      // equal ids give equal hashes, as equals requires.
      return (int) (mAccountId ^ (mAccountId >>> 32));
   }
}
