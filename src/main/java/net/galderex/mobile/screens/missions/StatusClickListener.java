/*
 * Opens the mission status filter dialog from the status row, preselecting the current status and
 * passing the pick to StatusSelectListener.
 */
package net.galderex.mobile.screens.missions;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import net.galderex.mobile.util.DialogUtils;

import ru.fennevex.mobile.R;

final class StatusClickListener implements View.OnClickListener {

    final PersonalOperationFragment fragment;

    StatusClickListener(PersonalOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        View statusView = fragment.statusView;
        String title = fragment.getString(R.string.operation_status);
        List<String> labels = fragment.statusAdapter.labels;

        // Matched by identity against positions that follow StatusOptionList, so a null status
        // finds the "all" entry at 0 and NOT_COMPLETED finds 3.
        Integer indexOf = fragment.statusAdapter.statuses.indexOfValue(fragment.selectedStatus);
        int selected = indexOf != null ? indexOf : 0;
        DialogUtils.showListDialog(activity, statusView, title, labels, selected, new StatusSelectListener(this)).show();
    }
}
