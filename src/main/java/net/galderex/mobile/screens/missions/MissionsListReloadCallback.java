/*
 * Ignores its argument and starts the missions list fragment's campaign info load again.
 */
package net.galderex.mobile.screens.missions;

import rx.functions.Action1;

final class MissionsListReloadCallback implements Action1 {

	final MissionsListFragment fragment;

	MissionsListReloadCallback(MissionsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
		fragment.loadCampaignInfo();
	}
}
