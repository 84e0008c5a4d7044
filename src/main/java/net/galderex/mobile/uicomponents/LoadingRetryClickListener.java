/*
 * Click handler that retries loading by calling updateData on its DataUpdatable each time it is
 * clicked, ignoring the clicked view.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

import net.galderex.mobile.screens.DataUpdatable;

final class LoadingRetryClickListener implements View.OnClickListener {

    final LoadingLayout loadingLayout;
    final DataUpdatable dataUpdatable;

    LoadingRetryClickListener(LoadingLayout layout, DataUpdatable updatable) {
        loadingLayout = layout;
        dataUpdatable = updatable;
    }

    @Override
    public final void onClick(View v) {
        dataUpdatable.updateData();
    }

}
