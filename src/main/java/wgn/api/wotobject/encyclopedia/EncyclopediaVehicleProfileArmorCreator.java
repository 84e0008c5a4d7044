/*
 * Parcelable factory for EncyclopediaVehicleProfile.Armor, used as Armor.CREATOR. createFromParcel
 * builds the armor through its protected parcel constructor, and newArray allocates a typed array.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class EncyclopediaVehicleProfileArmorCreator implements Parcelable.Creator<EncyclopediaVehicleProfile.Armor> {
    @Override

    public final EncyclopediaVehicleProfile.Armor createFromParcel(Parcel in) {
        return new EncyclopediaVehicleProfile.Armor(in);
    }

    @Override

    public final EncyclopediaVehicleProfile.Armor[] newArray(int size) {
        return new EncyclopediaVehicleProfile.Armor[size];
    }
}
