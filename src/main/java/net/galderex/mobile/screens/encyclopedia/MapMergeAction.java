/*
 * Rx callback that merges each emitted map into the shared target map while holding the fragment's
 * monitor. Entries with a key that is already present overwrite the earlier value.
 */
package net.galderex.mobile.screens.encyclopedia;

import java.util.Map;

final class MapMergeAction implements rx.functions.Action1<Object> {
    final CompareEncyclopediaFragment fragment;
    final Map map;

    MapMergeAction(final CompareEncyclopediaFragment fragment, final Map map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void call(Object baseObj) {
        Map result = (Map) baseObj;
        // merge under the fragment's lock
        synchronized (fragment) {
            map.putAll(result);
        }
    }
}
