/*
 * Parcelable factory for EncyclopediaVehicleNew. createFromParcel calls the protected parcel
 * constructor, which it can reach because both share a package.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class EncyclopediaVehicleNewCreator implements Parcelable.Creator<EncyclopediaVehicleNew> {
    @Override

    public final EncyclopediaVehicleNew createFromParcel(Parcel in) {
        return new EncyclopediaVehicleNew(in);
    }

    @Override

    public final EncyclopediaVehicleNew[] newArray(int size) {
        return new EncyclopediaVehicleNew[size];
    }
}
