/*
 * Rx error callback for the vehicle grid that shows the throwable in the fragment's loading
 * layout, without logging it.
 */
package net.galderex.mobile.screens.encyclopedia;

final class VehiclesErrorAction implements rx.functions.Action1 {
    final ChooseGridFragment fragment;

    VehiclesErrorAction(final ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object baseObj) {
        Throwable t = (Throwable) baseObj;
        fragment.loadingLayout.showException(t, true, null);
    }
}
