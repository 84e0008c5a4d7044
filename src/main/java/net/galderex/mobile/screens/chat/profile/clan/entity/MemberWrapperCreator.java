/*
 * Rebuilds a MemberWrapper from a Parcel through its package constructor and creates MemberWrapper
 * arrays for the Parcelable machinery.
 */
package net.galderex.mobile.screens.chat.profile.clan.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MemberWrapperCreator implements Parcelable.Creator {
    @Override public final Object[] newArray(final int size) {
        return new MemberWrapper[size];
    }

    @Override public final Object createFromParcel(final Parcel in) {
        return new MemberWrapper(in, (byte) 0);
    }
}
