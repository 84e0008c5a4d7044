/*
 * Fixed int-to-int table filled on construction: 0→1, 1→0, 2→2. As with any SparseIntArray, get()
 * on any other key returns 0.
 */
package net.galderex.mobile.screens.compare;

import android.util.SparseIntArray;

final class ForwardSortOrderMap extends SparseIntArray {
    ForwardSortOrderMap() {
        put(0, 1);
        put(1, 0);
        put(2, 2);
    }
}
