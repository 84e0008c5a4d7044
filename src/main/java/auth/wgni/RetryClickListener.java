package auth.wgni;

import android.view.View;

/**
 * Loads the login page again after an error.
 */
final class RetryClickListener implements View.OnClickListener {
    private final WGNILoginActivity activity;

    RetryClickListener(WGNILoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Every tap restarts loading, also while a load is still running.
     */
    @Override
    public void onClick(View v) {
        activity.startLoading();
    }
}
