/*
 * Orders role keys for the member groups. A null role comes first, then roles known to
 * AssistantClanRole in enum order, then unknown roles by localized title, ignoring case.
 */
package net.galderex.mobile.screens.clan;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.galderex.mobile.objectmodel.AssistantClanRole;

final class RoleComparator implements Comparator<String> {
    private final Map<String, String> titles = new HashMap<String, String>();

    @Override
    public final int compare(String role1, String role2) {
        // Null roles sort before all others, which puts the no-role bucket at the front.
        if (role1 == null && role2 == null) {
            return 0;
        } else if (role1 == null) {
            return -1;
        } else if (role2 == null) {
            return 1;
        }
        AssistantClanRole r1 = AssistantClanRole.from(role1);
        AssistantClanRole r2 = AssistantClanRole.from(role2);
        // Two known roles compare by enum order. For ordinals 0 and 3 the result is -3, so the
        // first role sorts earlier.
        if (r1 != null && r2 != null) {
            return r1.ordinal() - r2.ordinal();
        }
        // A known role always sorts before an unknown one.
        if (r1 == null && r2 != null) {
            return 1;
        } else if (r1 != null) {
            return -1;
        }
        // Unknown roles compare by title. A role without a title sorts before one that has a
        // title.
        String name1 = this.titles.get(role1);
        String name2 = this.titles.get(role2);
        if (name1 == null && name2 == null) {
            return 0;
        } else if (name1 == null) {
            return -1;
        } else if (name2 == null) {
            return 1;
        }
        return name1.compareToIgnoreCase(name2);
    }
    
    /**
     * Copies the given titles into its own map, so later changes to the caller's map do not affect
     * sorting. A null map leaves no titles.
     */
    RoleComparator(Map<String, String> titles) {
        if (titles != null) {
            this.titles.putAll(titles);
        }
    }
}
