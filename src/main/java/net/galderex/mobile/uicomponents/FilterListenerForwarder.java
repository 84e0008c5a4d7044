/*
 * Passes each filter event from the popup on to an optional outer FilterListener, and skips that
 * call when no listener was given. Clearing the filter also closes the popup, after the outer
 * listener has been told.
 */
package net.galderex.mobile.uicomponents;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;

final class FilterListenerForwarder implements FilterListener {
    final FilterPopupWindow dialog;
    final FilterListener listener;

    FilterListenerForwarder(FilterPopupWindow dialog, FilterListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClassChanged(VehicleClass type, boolean isSelected) {
        if (listener != null) {
            listener.onClassChanged(type, isSelected);
        }
    }

    @Override
    public final void onNationChanged(VehicleNation nation, boolean isSelected) {
        if (listener != null) {
            listener.onNationChanged(nation, isSelected);
        }
    }

    @Override
    public final void onOptionChanged(int option, boolean isSelected) {
        if (listener != null) {
            listener.onOptionChanged(option, isSelected);
        }
    }

    @Override
    public final void onFilterApplied() {
        if (listener != null) {
            listener.onFilterApplied();
        }
    }

    /**
     * The popup is dismissed even when no outer listener is set, so a clear always ends with the
     * window closing.
     */
    @Override
    public final void onFilterCleared() {
        if (listener != null) {
            listener.onFilterCleared();
        }
        dialog.dismiss();
    }
}
