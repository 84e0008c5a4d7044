/*
 * Ends a failed schedule load by first stopping the refresh indicator, then letting the loading
 * layout show the exception with the fragment passed along.
 */
package net.galderex.mobile.screens.clan;

import rx.functions.Action1;

/**
 * Stops refreshing {@link #fragment} and shows error message.
 */
final class ErrorAction implements Action1 {
	
	final ClanBattlesScheduleFragment fragment;
	
	ErrorAction(ClanBattlesScheduleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		final Throwable error = (Throwable) result;
		
		fragment.stopRefreshing();
		fragment.loadingLayout.showException(error, false, fragment);
	}
	
}
