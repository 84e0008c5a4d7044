/*
 * Accepts any emitted value and discards it, leaving the schedule fragment untouched.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * Does not do anything.
 */
final class EmptyAction implements Action1 {
	
	final ClanBattlesScheduleFragment fragment;

	EmptyAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		// Do nothing
	}
	
}
