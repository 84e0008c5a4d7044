/*
 * Stores the received value, with an unchecked cast, as the personal operation fragment's
 * campaigns map; no view is refreshed here.
 */
package net.galderex.mobile.screens.missions;

import java.util.Map;

import rx.functions.Action1;

final class PersonalOperationMapCallback implements Action1<Object> {

	final PersonalOperationFragment fragment;

	PersonalOperationMapCallback(PersonalOperationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(Object result) {
		fragment.campaigns = (Map) result;
	}
}
