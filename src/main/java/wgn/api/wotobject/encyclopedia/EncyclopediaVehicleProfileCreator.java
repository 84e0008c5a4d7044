/*
 * Parcelable factory for EncyclopediaVehicleProfile, used as its CREATOR. createFromParcel calls
 * the protected parcel constructor, and newArray allocates arrays of the given size.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class EncyclopediaVehicleProfileCreator implements Parcelable.Creator<EncyclopediaVehicleProfile> {
    @Override

    public final EncyclopediaVehicleProfile createFromParcel(Parcel in) {
        return new EncyclopediaVehicleProfile(in);
    }

    @Override

    public final EncyclopediaVehicleProfile[] newArray(int size) {
        return new EncyclopediaVehicleProfile[size];
    }
}
