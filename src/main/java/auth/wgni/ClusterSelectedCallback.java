package auth.wgni;

/**
 * Switches the login page to the region picked in the region choice.
 */
final class ClusterSelectedCallback {
    private final WGNILoginActivity activity;

    ClusterSelectedCallback(WGNILoginActivity activity) {
        this.activity = activity;
    }

    void onClusterSelected(Cluster cluster) {
        // The dialog is dropped, so the next opening builds one that marks the new current
        // cluster.
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
        // Picking the region already shown only closes the choice.
        if (cluster != activity.mCurrentCluster) {
            activity.mCurrentCluster = cluster;
            activity.configureHeader();
            activity.startLoading();
        }
    }
}
