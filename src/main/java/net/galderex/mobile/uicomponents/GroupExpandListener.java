package net.galderex.mobile.uicomponents;

/**
 * Fired when a group on the list has been expanded/collapsed.
 */
public interface GroupExpandListener {
    /**
     * The position is the group's index in the visible list, not in the list of groups.
     */
    void onGroupExpandChanged(int groupPosition, boolean isExpanded);
}
