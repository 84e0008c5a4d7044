/*
 * Rebuilds VehicleEngine objects from a Parcel through its protected constructor, and makes typed
 * arrays of a given size.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleEngineCreator implements Parcelable.Creator<VehicleEngine> {

    @Override
    public final VehicleEngine createFromParcel(Parcel source) {
        return new VehicleEngine(source);
    }

    @Override
    public final VehicleEngine[] newArray(final int size) {
        return new VehicleEngine[size];
    }
}
