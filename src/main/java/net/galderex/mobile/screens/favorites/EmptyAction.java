/*
 * Error handler for the member statistics load; it discards the error and leaves ratings unset.
 */
package net.galderex.mobile.screens.favorites;

import rx.functions.Action1;

final class EmptyAction implements Action1 {
	
	final ClansLoadAction parent;
	
	EmptyAction(ClansLoadAction parent) {
		this.parent = parent;
	}
	
	@Override
	public final void call(final Object data) {
		// Do nothing
	}
}
