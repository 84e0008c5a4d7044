/*
 * Menu handler that opens ChooseVehiclesActivity for a result. It passes the fragment's current
 * vehicle ids as a long array under "EXTRA_VEHICLES_IDS", the same key ChooseVehiclesClickListener
 * uses for the returned selection, with request code 23535; returning true marks the click as
 * consumed.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import net.galderex.mobile.util.CollectionUtils;

final class CompareMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final CompareEncyclopediaFragment fragment;

    CompareMenuClickListener(final CompareEncyclopediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(fragment.getActivity(), ChooseVehiclesActivity.class);
        Bundle extras = new Bundle();
        extras.putLongArray("EXTRA_VEHICLES_IDS", CollectionUtils.toLongArray(fragment.vehicleIds));
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, 23535);
        return true;
    }
}
