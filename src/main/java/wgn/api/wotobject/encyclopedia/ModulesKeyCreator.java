/*
 * Rebuilds ModulesKey objects from a Parcel by calling its protected constructor, which reads the
 * five ids, and makes arrays of them.
 */
package wgn.api.wotobject.encyclopedia;

import android.os.Parcel;
import android.os.Parcelable;

final class ModulesKeyCreator implements Parcelable.Creator<ModulesKey> {

    @Override
    public final ModulesKey createFromParcel(Parcel source) {
        return new ModulesKey(source);
    }

    @Override
    public final ModulesKey[] newArray(final int size) {
        return new ModulesKey[size];
    }
}
