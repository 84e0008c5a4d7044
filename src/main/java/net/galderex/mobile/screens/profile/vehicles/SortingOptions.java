/*
 * Turns an ordered list of sort types into dialog labels plus a position-to-type lookup, so a
 * picked dialog index maps back to a sort type and the current type maps to its index.
 */
package net.galderex.mobile.screens.profile.vehicles;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SortingOptions {

    private static final Map<SortType, Integer> titleResIds = new SortTitleMap();

    /**
     * Keys are the positions 0 to n-1 of the constructor's list, so a value's storage index equals
     * its key.
     */
    private SparseArray<SortType> sortTypeByIndex = new SparseArray<>();
    public final List<String> labels = new ArrayList<>();

    public SortingOptions(Context context, List<SortType> defaultSortOrder) {
        for (int i = 0; i < defaultSortOrder.size(); i++) {
            sortTypeByIndex.put(i, defaultSortOrder.get(i));
            labels.add(context.getString(titleResIds.get(defaultSortOrder.get(i))));
        }
    }

    public final SortType getSortType(int index) {
        SortType sortType = sortTypeByIndex.get(index);
        if (sortType != null) {
            return sortType;
        }

        // Any index outside the list falls back to tier sorting.
        return SortType.TIER;
    }

    public final int indexOf(SortType sortType) {
        // Returns -1 when the type is not in the list.
        return sortTypeByIndex.indexOfValue(sortType);
    }

    public static int getTitleResId(SortType sortType) {
        Integer resId = titleResIds.get(sortType);
        if (resId != null) {
            return resId;
        }

        // Zero means no title resource exists for the type.
        return 0;
    }
}
