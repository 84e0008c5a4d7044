/*
 * Holds one clan member's display strings and is parcelable through MemberWrapperCreator. It sorts
 * by role, then by user name ignoring case. The creator reaches the private parcel constructor
 * through the package-level constructor.
 */
package net.galderex.mobile.screens.chat.profile.clan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.galderex.mobile.objectmodel.AssistantClanRole;

public class MemberWrapper implements Parcelable, Comparable {
    public static final Parcelable.Creator<MemberWrapper> CREATOR = new MemberWrapperCreator();
    public final String status;
    public final String userName;
    private final String role;
    public final String rank;

    // Package-level entry point for MemberWrapperCreator.
    MemberWrapper(Parcel in, byte marker) {
        this(in);
    }

    public MemberWrapper(String status, String userName, String role, String rank) {
        this.status = status;
        this.userName = userName;
        this.role = role;
        this.rank = rank;
    }

    @Override
    public int compareTo(final Object anotherObject) {
        MemberWrapper another = (MemberWrapper) anotherObject;
        // The cast throws for anything that is not a MemberWrapper. A null role sorts before any
        // non-null role, and two null roles are equal without comparing names.
        if (role == null && another.role == null) {
            return 0;
        } else if (role == null) {
            return -1;
        } else if (another.role == null) {
            return 1;
        }

        AssistantClanRole roleThis = AssistantClanRole.from(role);
        AssistantClanRole roleAnother = AssistantClanRole.from(another.role);

        // A role that AssistantClanRole.from maps to null sorts after a recognized one. If both
        // roles map to null, the result is 0 and names are not compared.
        if (roleThis != null && roleAnother != null) {
            if (roleThis.ordinal() != roleAnother.ordinal()) {
                // Recognized roles sort by enum order: ordinals 0 and 2 give -2, putting the first
                // earlier. Equal roles fall through to names.
                return roleThis.ordinal() - roleAnother.ordinal();
            }
        } else if (roleThis == null && roleAnother != null) {
            return 1;
        } else if (roleThis != null) {
            return -1;
        } else {
            return 0;
        }

        // Null user names sort first, as null roles do.
        if (userName == null && another.userName == null) {
            return 0;
        } else if (userName == null) {
            return -1;
        } else if (another.userName == null) {
            return 1;
        }

        return userName.compareToIgnoreCase(another.userName);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Changing one order without the
     * other would swap field values.
     */
    private MemberWrapper(Parcel in) {
        status = in.readString();
        userName = in.readString();
        role = in.readString();
        rank = in.readString();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(userName);
        dest.writeString(role);
        dest.writeString(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
