/*
 * One region with its id and localized name; Province indexes regions by that id.
 */
package wgn.api.wotobject;

import com.google.gson.annotations.SerializedName;

public class GlobalWarRegion {
    @SerializedName("region_i18n")
    private String mLocalizedName;
    @SerializedName("region_id")
    private String region_id;

    public String getRegionId() {
        return region_id;
    }

    public void setRegionId(String regionId) {
        this.region_id = regionId;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public void setLocalizedName(String localized) {
        this.mLocalizedName = localized;
    }

    @Override
    public String toString() {
        // Returns the localized name, so a region shown as text, for example in a list, displays
        // that name, or null when unset.
        return mLocalizedName;
    }

    @Override
    public boolean equals(Object o) {
        // Two regions are equal when their ids match, whatever their names.
        return o instanceof GlobalWarRegion && region_id.equals(((GlobalWarRegion) o).getRegionId());
    }
}
