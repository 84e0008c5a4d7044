/*
 * Rebuilds VehicleModuleNew objects from a Parcel through its protected constructor, and makes
 * typed arrays of a requested size.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleModuleNewCreator implements Parcelable.Creator<VehicleModuleNew> {

    @Override
    public final VehicleModuleNew createFromParcel(Parcel source) {
        return new VehicleModuleNew(source);
    }

    @Override
    public final VehicleModuleNew[] newArray(final int size) {
        return new VehicleModuleNew[size];
    }
}
