/*
 * Click handler with an empty body; setting it still makes the view clickable, so taps on that
 * view are consumed and do nothing.
 */
package net.galderex.mobile.uicomponents;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final FilterPopupWindow dialog;

    NoOpClickListener(FilterPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
    }
}
