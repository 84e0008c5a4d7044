/*
 * Keeps items whose name contains the filter text, ignoring case. A null filter accepts every
 * non-null item, and an item with a null name never matches.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.regex.Pattern;

import net.galderex.mobile.screens.profile.vehicles.VehicleItem;

public final class VehicleNameFilter extends VehicleFilter {
    private String namePattern;

    protected VehicleNameFilter(FilterMode mode, String filter) {
        super(mode, FilterType.NAME);

        this.namePattern = filter;
    }

    @Override
    public final boolean matches(VehicleItem item) {
        if (item == null) {
            return false;
        }
        if (namePattern == null) {
            return true;
        }
        final String name = item.getName();
        // Pattern.quote makes the text literal and flag 2 is CASE_INSENSITIVE, so "t-34" matches
        // "T-34-85".
        return name != null
                && Pattern.compile(Pattern.quote(namePattern), 2).matcher(name)
                        .find();
    }
}
