/*
 * Two shared lookup tables as interface constants: implicitly public static final, created once
 * when the interface is initialized and reused by every reader.
 */
package net.galderex.mobile.screens.compare;

import android.util.SparseIntArray;

public interface SortOrderMaps {
    SparseIntArray forwardSortOrder = new ForwardSortOrderMap();
    SparseIntArray reverseSortOrder = new ReverseSortOrderMap();
}
