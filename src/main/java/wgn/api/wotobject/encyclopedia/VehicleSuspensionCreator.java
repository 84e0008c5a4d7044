/*
 * Rebuilds VehicleSuspension objects from a Parcel through its protected constructor, and makes
 * typed arrays of a given size.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleSuspensionCreator implements Parcelable.Creator<VehicleSuspension> {

    @Override
    public final VehicleSuspension createFromParcel(Parcel source) {
        return new VehicleSuspension(source);
    }

    @Override
    public final VehicleSuspension[] newArray(final int size) {
        return new VehicleSuspension[size];
    }
}
