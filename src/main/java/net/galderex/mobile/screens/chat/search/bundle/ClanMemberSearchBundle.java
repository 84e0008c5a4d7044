/*
 * Carries a clan member list between screens as a Parcelable. writeToParcel writes the list as a
 * typed list and the parcel constructor reads it back with MemberWrapper's creator, so the two
 * must keep the same format; CREATOR rebuilds bundles through the byte-taking package constructor.
 */
package net.galderex.mobile.screens.chat.search.bundle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.galderex.mobile.screens.chat.profile.clan.entity.MemberWrapper;

public class ClanMemberSearchBundle implements Parcelable {
    public static final Parcelable.Creator<ClanMemberSearchBundle> CREATOR = new ClanMemberSearchBundleCreator();
    public final List<MemberWrapper> members;

    // Lets the creator reach the private parcel constructor.
    ClanMemberSearchBundle(Parcel parcel, byte byte0) {
        this(parcel);
    }

    public ClanMemberSearchBundle(List<MemberWrapper> members) {
        this.members = members;
    }

    private ClanMemberSearchBundle(Parcel in) {
        members = in.createTypedArrayList(MemberWrapper.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(members);
    }
}
