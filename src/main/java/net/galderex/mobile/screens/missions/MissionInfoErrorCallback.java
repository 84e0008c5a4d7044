/*
 * Shows a load failure on the mission info screen, casting the received value to a Throwable for
 * the loading layout.
 */
package net.galderex.mobile.screens.missions;

import rx.functions.Action1;

final class MissionInfoErrorCallback implements Action1 {

	final MissionInfoFragment fragment;

	MissionInfoErrorCallback(MissionInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
		fragment.loadingLayout.showException((Throwable) result, true, null);
	}
}
