/*
 * Holds the access token, account id and expiry parsed from a token prolongation response, and
 * returns the first two unchanged while the expiry is scaled.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class AccessTokenProlongation {
   @SerializedName("access_token")
   private String mAccessToken;

   @SerializedName("account_id")
   private long mAccountId;

   @SerializedName("expires_at")
   private long mExpiresAt;

   public String getAccessToken() {
      return mAccessToken;
   }

   public long getAccountId() {
      return mAccountId;
   }

   /**
    * Multiplies the parsed expires_at by 1000, so a stored 1500 is returned as 1500000; the field
    * itself keeps the raw value.
    */
   public long getExpiresAt() {
      return mExpiresAt * 1000L;
   }
}
