/*
 * Opens the comparison screen from the grid's compare menu item. It takes every grid item of type
 * 1 with a non-null entry, in adapter order, and collects their tank ids. It then routes to the
 * compare-encyclopedia screen with the first id and the whole array.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.util.CollectionUtils;

final class CompareClickListener implements MenuItem.OnMenuItemClickListener {

    final EncyclopediaGridFragment fragment;

    CompareClickListener(EncyclopediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        List<Long> ids = new ArrayList<>();
        for (GridItem gridItem : fragment.adapter.items) {
            if (gridItem.type == 1 && gridItem.entry != null) {
                ids.add(gridItem.entry.tankId);
            }
        }
        // When no item qualifies, no screen opens, yet the click is still reported as handled by
        // returning true.
        if (ids.size() > 0) {
            Bundle arguments = CompareEncyclopediaFragment.newArguments(ids.get(0), CollectionUtils.toLongArray(ids));
            fragment.getRouter().showScreen(Screen.ACTION_COMPARE_ENCYCLOPEDIA, arguments);
        }
        return true;
    }
}
