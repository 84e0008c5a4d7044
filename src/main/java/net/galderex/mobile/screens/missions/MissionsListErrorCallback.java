/*
 * Shows a load failure on the missions list, casting the received value to a Throwable for the
 * loading layout.
 */
package net.galderex.mobile.screens.missions;

import rx.functions.Action1;

final class MissionsListErrorCallback implements Action1 {

	final MissionsListFragment fragment;

	MissionsListErrorCallback(MissionsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
		fragment.loadingLayout.showException((Throwable) result, true, null);
	}
}
