package net.galderex.mobile.screens.compare;

import android.util.SparseIntArray;

/**
 * Maps 1 to 0, 0 to 2 and 2 to 1.
 */
final class ReverseSortOrderMap extends SparseIntArray {
    ReverseSortOrderMap() {
        put(1, 0);
        put(0, 2);
        put(2, 1);
    }
}
