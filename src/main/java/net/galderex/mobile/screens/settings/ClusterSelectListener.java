/*
 * Applies a region picked in the settings list dialog: it shows the cluster name and hands the
 * Region to the presenter, which stores it and refreshes news.
 */
package net.galderex.mobile.screens.settings;

import java.util.List;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.util.ItemSelectionListener;

final class ClusterSelectListener implements ItemSelectionListener {

    final SettingsFragment fragment;

    final List clusters;

    ClusterSelectListener(SettingsFragment fragmentVar, List clustersVar) {
        super();
        fragment = fragmentVar;
        clusters = clustersVar;
    }

    @Override
    public final void onItemSelected(int index) {
        // The index is valid only because the dialog entries were built from this same list, in
        // the same order.
        Region clusterVar = (Region) clusters.get(index);
        fragment.selectedRegion.setText(clusterVar.getDefaultClusterNameRes());
        fragment.presenterDelegate.getPresenter().onClusterChanged(clusterVar);
    }

}
