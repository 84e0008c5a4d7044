/*
 * Finishes the choose-vehicles screen. On click, the ids selected in the fragment's grid adapter
 * are packed as a long array under "EXTRA_VEHICLES_IDS" and returned to the calling activity with
 * RESULT_OK.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Collection;

import net.galderex.mobile.util.CollectionUtils;

final class ChooseDoneClickListener implements View.OnClickListener {

    final EncyclopediaGridFragment fragment;

    ChooseDoneClickListener(EncyclopediaGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent();
        final Bundle extras = new Bundle();
        extras.putLongArray("EXTRA_VEHICLES_IDS", CollectionUtils.toLongArray((Collection<Long>) fragment.adapter.selectedIds));
        intent.putExtras(extras);
        // The result has to be set before finish() so that the caller receives the chosen ids when
        // this activity closes.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
