package auth.wgni;

import android.view.View;

/**
 * Opens the region choice when the header is tapped.
 */
final class OpenRegionListener implements View.OnClickListener {
    private final WGNILoginActivity activity;

    OpenRegionListener(WGNILoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Created on first tap and kept until a region is picked, which drops it.
        if (activity.mDialog == null) {
            activity.createSelectRegionDialog();
        }
        activity.mDialog.show();
    }
}
