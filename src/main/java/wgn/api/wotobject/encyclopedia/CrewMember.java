package wgn.api.wotobject.encyclopedia;

/**
 * A member of a vehicle crew, by role.
 */
public class CrewMember implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null when no role was given.
     */
    private CrewRole mRole;

    public CrewRole getRole() {
        return mRole;
    }

    public void setRole(CrewRole role) {
        mRole = role;
    }

}
