/*
 * Completion callback of a price load: it passes the load action's fragment to
 * CompareEncyclopediaFragment.processLoadedVehicles.
 */
package net.galderex.mobile.screens.encyclopedia;

import rx.functions.Action0;

final class CompleteAction implements Action0 {

    final LoadPricesAction loadAction;

    CompleteAction(LoadPricesAction action) {
        loadAction = action;
    }

    @Override
    public final void call() {
        CompareEncyclopediaFragment.processLoadedVehicles(loadAction.fragment);
    }
}
