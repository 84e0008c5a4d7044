/*
 * Discards whatever it receives; this class never reads the fragment it holds.
 */
package net.galderex.mobile.screens.missions;

import rx.functions.Action1;

final class NoOpCallback implements Action1 {

	final PersonalOperationFragment fragment;

	NoOpCallback(PersonalOperationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
	}
}
