/*
 * Click handler that starts a data reload by calling updateData on the DataUpdatable given at
 * construction, whatever view was clicked.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

import net.galderex.mobile.screens.DataUpdatable;

final class LoadingReloadClickListener implements View.OnClickListener {

    final LoadingLayout loadingLayout;
    final DataUpdatable dataUpdatable;

    LoadingReloadClickListener(LoadingLayout layout, DataUpdatable updatable) {
        this.loadingLayout = layout;
        this.dataUpdatable = updatable;
    }

    @Override
    public final void onClick(View v) {
        dataUpdatable.updateData();
    }

}
