/*
 * Holds one leaderboard category entry with its kind, value text, position and total, and can be
 * sent through a Parcel. Identity, hash and ordering all depend only on kind, so two entries of
 * the same kind are equal and sort together whatever their numbers.
 */
package net.galderex.mobile.screens.leaderboard.type.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderboardType implements Parcelable, Comparable {
    public LeaderboardTypeKind kind;
    public String value;
    public int position;
    public int total;

    public LeaderboardType() {
    }

    protected LeaderboardType(Parcel in) {
        int tmpKind = in.readInt();
        // The kind travels as its enum ordinal, so writer and reader must share the same enum
        // constant order.
        this.kind = LeaderboardTypeKind.values()[tmpKind];
        this.value = in.readString();
        this.position = in.readInt();
        this.total = in.readInt();
    }

    @Override
    public int compareTo(Object another) {
        // Sorts by the declaration order of the kind enum; passing a non-LeaderboardType throws
        // ClassCastException.
        return this.kind.compareTo(((LeaderboardType) another).kind);
    }

    public static final Creator<LeaderboardType> CREATOR = new Creator<LeaderboardType>() {
        @Override
        public LeaderboardType createFromParcel(Parcel in) {
            return new LeaderboardType(in);
        }

        @Override
        public LeaderboardType[] newArray(int size) {
            return new LeaderboardType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here must match the read order in the Parcel constructor; kind
        // must be non-null, as its ordinal is taken.
        dest.writeInt(this.kind.ordinal());
        dest.writeString(this.value);
        dest.writeInt(this.position);
        dest.writeInt(this.total);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeaderboardType that = (LeaderboardType) o;

        // Only kind is compared, consistent with hashCode, so a set keeps one entry per kind.
        return kind == that.kind;

    }

    @Override
    public int hashCode() {
        return kind != null ? kind.hashCode() : 0;
    }
}
