/*
 * Passes a load failure to the personal operation fragment's showLoadError, casting the received
 * value to a Throwable.
 */
package net.galderex.mobile.screens.missions;

import rx.functions.Action1;

final class PersonalOperationErrorCallback implements Action1 {

	final PersonalOperationFragment fragment;

	PersonalOperationErrorCallback(PersonalOperationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
		this.fragment.showLoadError((Throwable)result);
	}
}
