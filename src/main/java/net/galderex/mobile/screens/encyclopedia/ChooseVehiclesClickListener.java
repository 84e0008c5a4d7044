/*
 * Returns the grid's current selection to the calling activity. On click, it packs the selection
 * adapter's selected ids as a long array under "EXTRA_VEHICLES_IDS" in a result intent, sets
 * RESULT_OK with that intent and then finishes the activity.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.galderex.mobile.util.CollectionUtils;

final class ChooseVehiclesClickListener implements View.OnClickListener {
    final ChooseGridFragment fragment;

    ChooseVehiclesClickListener(final ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        Bundle extras = new Bundle();
        extras.putLongArray("EXTRA_VEHICLES_IDS", CollectionUtils.toLongArray(fragment.selectionAdapter.selectedIds));
        result.putExtras(extras);
        fragment.getActivity().setResult(Activity.RESULT_OK, result);
        fragment.getActivity().finish();
    }
}
