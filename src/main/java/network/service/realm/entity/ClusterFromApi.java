/*
 * Gson model that holds the realm string read from the JSON field realm.
 */
package network.service.realm.entity;

import com.google.gson.annotations.SerializedName;

public class ClusterFromApi {
   @SerializedName("realm")
   private String realm;

   public String getRealm() {
      return realm;
   }
}
