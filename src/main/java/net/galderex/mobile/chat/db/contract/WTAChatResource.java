/*
 * Holds a user's connected chat resource as an immutable value that Android can pass between
 * components through a Parcel. The client kind is worked out from substrings of the resource name,
 * and identity rests only on user and resource.
 */
package net.galderex.mobile.chat.db.contract;

import android.os.Parcel;
import android.os.Parcelable;

public class WTAChatResource implements Parcelable {

    private final String userId;

    private final String resource;

    private final int    resourceType;

    private final int    mode;

    public WTAChatResource(String userId, String resource, int resourceType, int mode) {
        this.userId = userId;
        this.resource = resource;
        this.resourceType = resourceType;
        this.mode = mode;
    }

    public String getUserId() {
        return userId;
    }

    public String getResource() {
        return resource;
    }

    // client type derived from the resource name: 2 = mobile, 1 = game client, 0 = unknown
    public int getClientType() {
        // Checked before the other substring, so a name containing both yields 2.
        if (resource.contains("moba")) {
            return 2;
        }
        if (resource.contains("wot")) {
            return 1;
        }
        return 0;
    }

    public int getResourceType() {
        return resourceType;
    }

    public int getMode() {
        return mode;
    }

    /**
     * resourceType and mode are left out, so the same user and resource in different modes compare
     * equal and hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final WTAChatResource presence = (WTAChatResource) o;

        if (!userId.equals(presence.userId)) {
            return false;
        }
        return resource.equals(presence.resource);

    }

    @Override
    public int hashCode() {
        int result = userId.hashCode();
        result = 31 * result + resource.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "WTAChatResource{" +
                "userId='" + userId + '\'' +
                ", resource='" + resource + '\'' +
                ", resourceType='" + resourceType + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, two strings then two ints;
     * changing one order without the other shifts every value.
     */
    protected WTAChatResource(Parcel in) {
        userId = in.readString();
        resource = in.readString();
        resourceType = in.readInt();
        mode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(resource);
        dest.writeInt(resourceType);
        dest.writeInt(mode);
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel and to make typed
     * arrays.
     */
    public static final Parcelable.Creator<WTAChatResource> CREATOR = new Parcelable.Creator<WTAChatResource>() {

        @Override
        public WTAChatResource createFromParcel(final Parcel source) {
            return new WTAChatResource(source);
        }

        @Override
        public WTAChatResource[] newArray(final int size) {
            return new WTAChatResource[size];
        }

    };
}
