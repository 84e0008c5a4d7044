/*
 * Parcelable factory for ClanMemberSearchBundle: createFromParcel rebuilds one bundle through the
 * package constructor, passing byte 0, which that constructor ignores; newArray allocates an array
 * of nulls.
 */
package net.galderex.mobile.screens.chat.search.bundle;

import android.os.Parcel;
import android.os.Parcelable;

final class ClanMemberSearchBundleCreator implements Parcelable.Creator<ClanMemberSearchBundle> {
    @Override
    public final ClanMemberSearchBundle[] newArray(int size) {
        return new ClanMemberSearchBundle[size];
    }

    @Override
    public final ClanMemberSearchBundle createFromParcel(Parcel parcel) {
        return new ClanMemberSearchBundle(parcel, (byte) 0);
    }
}
