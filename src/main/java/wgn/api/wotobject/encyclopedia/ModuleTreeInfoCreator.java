/*
 * Rebuilds ModuleTreeInfo objects from a Parcel through its protected constructor, and makes typed
 * arrays of a requested size.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class ModuleTreeInfoCreator implements Parcelable.Creator<ModuleTreeInfo> {

    @Override
    public final ModuleTreeInfo createFromParcel(Parcel source) {
        return new ModuleTreeInfo(source);
    }

    @Override
    public final ModuleTreeInfo[] newArray(final int size) {
        return new ModuleTreeInfo[size];
    }
}
