/*
 * Parcelable factory for EncyclopediaVehicleProfile.Ammo, used as Ammo.CREATOR. createFromParcel
 * builds the ammo through its protected parcel constructor, and newArray allocates a typed array.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class EncyclopediaVehicleProfileAmmoCreator implements Parcelable.Creator<EncyclopediaVehicleProfile.Ammo> {
    @Override

    public final EncyclopediaVehicleProfile.Ammo createFromParcel(Parcel in) {
        return new EncyclopediaVehicleProfile.Ammo(in);
    }

    @Override

    public final EncyclopediaVehicleProfile.Ammo[] newArray(int size) {
        return new EncyclopediaVehicleProfile.Ammo[size];
    }
}
