/*
 * Holds a nullable account id read from the account_id key, with a plain getter and setter.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class AccountBased {
   @SerializedName("account_id")
   private Long mAccountId;

   public Long getAccountId() {
      return mAccountId;
   }

   public void setAccountId(Long accountId) {
      mAccountId = accountId;
   }
}
