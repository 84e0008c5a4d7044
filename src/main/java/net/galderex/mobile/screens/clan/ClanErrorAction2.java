/*
 * Passes a load error from the clan screen to ErrorLogger, leaving the fragment untouched.
 */
package net.galderex.mobile.screens.clan;

import logging.core.ErrorLogger;

import rx.functions.Action1;

/**
 * Logs errors that happen while loading clan information.
 */
final class ClanErrorAction2 implements Action1 {
	
	final ClanFragment fragment;
	
	ClanErrorAction2(ClanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(final Object result) {
		// The cast expects the emitted value to be a Throwable.
		final Throwable error = (Throwable) result;
		ErrorLogger.logError(error);
	}
}
