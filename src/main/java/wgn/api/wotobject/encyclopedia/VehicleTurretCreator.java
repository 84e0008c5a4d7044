/*
 * Rebuilds VehicleTurret objects from a Parcel through its protected constructor, and makes typed
 * arrays of a requested size.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleTurretCreator implements Parcelable.Creator<VehicleTurret> {

    @Override
    public final VehicleTurret createFromParcel(Parcel source) {
        return new VehicleTurret(source);
    }

    @Override
    public final VehicleTurret[] newArray(final int size) {
        return new VehicleTurret[size];
    }
}
