/*
 * Error callback of a price load: it logs the throwable with Timber and passes it, with the load
 * action's fragment, to CompareEncyclopediaFragment.handleLoadError.
 */
package net.galderex.mobile.screens.encyclopedia;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    final LoadPricesAction loadAction;

    ErrorAction(LoadPricesAction action) {
        loadAction = action;
    }

    @Override
    public final void call(Object error) {
        timber.log.Timber.e((Throwable) error);
        CompareEncyclopediaFragment.handleLoadError(loadAction.fragment, (Throwable) error);
    }
}
