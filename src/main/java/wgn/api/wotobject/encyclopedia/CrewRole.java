/*
 * Lists crew roles. @SerializedName lets Gson map each lower-case JSON name to its constant, and
 * from does the same lookup on the stored key.
 */
package wgn.api.wotobject.encyclopedia;

import com.google.gson.annotations.SerializedName;

public enum CrewRole {
	
	@SerializedName("commander")
	COMMANDER("commander"),
	
	@SerializedName("driver")
	DRIVER("driver"),
	
	@SerializedName("loader")
	LOADER("loader"),
	
	@SerializedName("gunner")
	GUNNER("gunner"),
	
	@SerializedName("radioman")
	RADIOMAN("radioman");
	
	
	private String mKey;
	
	private CrewRole(String key) {
		mKey = key;
	}

	public final String getKey() {
		return mKey;
	}
	
	public static CrewRole from(final String value) {
		// A null value skips the loop and returns null. Matching is case-sensitive, so Commander
		// also returns null.
		if (value != null) {
			for (CrewRole role : CrewRole.values()) {
				if (value.equals(role.getKey())) {
					return role;
				}
			}
		}
	
		return null;
	}
}
