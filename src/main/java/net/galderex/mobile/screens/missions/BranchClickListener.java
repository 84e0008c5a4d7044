/*
 * Opens the branch filter dialog when the branch row of PersonalOperationFragment is tapped,
 * preselecting the current branch and passing the user's pick to BranchSelectListener.
 */
package net.galderex.mobile.screens.missions;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.List;

import net.galderex.mobile.util.DialogUtils;

import ru.fennevex.mobile.R;

final class BranchClickListener implements View.OnClickListener {

    final PersonalOperationFragment fragment;

    BranchClickListener(PersonalOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        View branchView = fragment.branchView;
        String title = fragment.getString(R.string.tech_tree_branch);
        List<String> branchNames = fragment.branchAdapter.branchNames;

        // indexOfValue matches by identity, and the positions follow BranchOptionList, so MEDIUM
        // gives 2 and the null "all" entry gives 0.
        Integer indexOf = fragment.branchAdapter.indexToBranch.indexOfValue(fragment.selectedBranch);
        int selected = indexOf != null ? indexOf : 0;
        DialogUtils.showListDialog(activity, branchView, title, branchNames, selected, new BranchSelectListener(this)).show();
    }
}
