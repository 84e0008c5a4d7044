/*
 * Applies a status chosen in the dialog: it updates the fragment's selection and the adapter
 * filter, refreshes the list and the status label, and stores the choice.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

final class StatusSelectListener implements ItemSelectionListener {

    final StatusClickListener parent;

    StatusSelectListener(StatusClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int index) {
        // Index 0 yields null, so picking the first entry removes the status filter.
        PersonalMissionStatus status = parent.fragment.statusAdapter.statuses.get(index);
        parent.fragment.selectedStatus = status != null ? status : null;
        parent.fragment.operationsAdapter.setMissionFilter(parent.fragment.selectedStatus);
        parent.fragment.operationsAdapter.notifyDataSetChanged();
        // updateViews may switch to the login notice when no account is present and a status is
        // now selected.
        parent.fragment.updateViews();

        int id = MissionStatusFilterAdapter.getStatusResId(parent.fragment.selectedStatus);
        parent.fragment.setStatusText(id);

        Context appContext = AssistantApp.getContext();
        // The key matches the one PersonalOperationFragment loads at start; null is stored for the
        // "all" entry.
        Prefs.saveString(appContext, "KEY_PERSONAL_MISSION_STATUS", parent.fragment.selectedStatus != null ? parent.fragment.selectedStatus.key : null);
    }
}
