/*
 * Applies a branch chosen in the dialog: it updates the fragment's selection, refilters the
 * missions list, relabels the branch row and stores the choice.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.ItemSelectionListener;
import net.galderex.mobile.util.Prefs;

import wgn.api.wotobject.VehicleClass;

final class BranchSelectListener implements ItemSelectionListener {

    final BranchClickListener parent;

    BranchSelectListener(BranchClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(int index) {
        // The dialog index is the BranchOptionList position, so index 0 yields null, meaning no
        // branch filter.
        VehicleClass selectedVehicleClass = parent.fragment.branchAdapter.indexToBranch.get(index);
        parent.fragment.selectedBranch = selectedVehicleClass == null ? null : selectedVehicleClass;
        parent.fragment.operationsAdapter.setVehicleClassFilter(parent.fragment.selectedBranch);
        // The list is refreshed before updateViews, which reads the adapter's item count to choose
        // between the content and the no-matches state.
        parent.fragment.operationsAdapter.notifyDataSetChanged();
        parent.fragment.updateViews();

        int id = VehicleClassOptions.getBranchNameRes(parent.fragment.selectedBranch);
        parent.fragment.setBranchText(id);

        Context appContext = AssistantApp.getContext();
        // Stored under the key that PersonalOperationFragment reads in onActivityCreated, so the
        // filter is restored when the screen is opened again; null is stored for all branches.
        Prefs.saveString(appContext, "KEY_PERSONAL_MISSION_BRANCH", parent.fragment.selectedBranch != null ? parent.fragment.selectedBranch.apiKey() : null);
    }
}
