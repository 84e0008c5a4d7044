/*
 * Parcelable factory for EncyclopediaVehicleProfile.Stun, used as Stun.CREATOR. createFromParcel
 * calls the protected parcel constructor, which the shared package makes reachable, and newArray
 * allocates a typed array.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class EncyclopediaVehicleProfileStunCreator implements Parcelable.Creator<EncyclopediaVehicleProfile.Stun> {
    @Override

    public final EncyclopediaVehicleProfile.Stun createFromParcel(Parcel in) {
        return new EncyclopediaVehicleProfile.Stun(in);
    }

    @Override

    public final EncyclopediaVehicleProfile.Stun[] newArray(int size) {
        return new EncyclopediaVehicleProfile.Stun[size];
    }
}
