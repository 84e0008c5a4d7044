package wgn.api.wotobject;

/**
 * A battle map (arena): its key name and localized name.
 */
public class Arena implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String mName;
    private String mLocalizedName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        mLocalizedName = localizedName;
    }

    /**
     * Two arenas are equal only when both the key name and the localized name match. Null fields
     * count as equal to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Arena)) {
            return false;
        }
        Arena other = (Arena) o;
        return java.util.Objects.equals(mName, other.mName) && java.util.Objects.equals(mLocalizedName, other.mLocalizedName);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal arenas hash alike.
        return java.util.Objects.hash(mName, mLocalizedName);
    }
}
