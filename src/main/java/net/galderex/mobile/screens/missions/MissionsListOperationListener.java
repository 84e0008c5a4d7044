/*
 * Opens the personal operation screen for a chosen operation, building its arguments from the
 * campaign id and operation id.
 */
package net.galderex.mobile.screens.missions;

import net.galderex.mobile.screens.Screen;

final class MissionsListOperationListener implements OperationSelectedListener {

	final MissionsListFragment fragment;

	MissionsListOperationListener(MissionsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOperationSelected(long campaignId, long operationId) {
		fragment.getRouter().showScreen(Screen.ACTION_PERSONAL_OPERATION,
				PersonalOperationFragment.createArguments(campaignId, operationId));
	}
}
