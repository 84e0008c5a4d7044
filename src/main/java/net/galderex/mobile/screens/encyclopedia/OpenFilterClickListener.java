/*
 * Opens the class, nation and tier filter popup when its view is clicked, logging a screen view
 * first. A new popup is built on every click, preset with the fragment's current selections. Its
 * choices come back through a FilterSelectionListener wrapping this listener, which reaches the
 * fragment through it.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.view.View;

import java.util.Map;

import net.galderex.mobile.analytics.AnalyticsBroadcaster;
import net.galderex.mobile.screens.PopupHost;
import net.galderex.mobile.uicomponents.FilterPopupWindow;

final class OpenFilterClickListener implements View.OnClickListener {
    final EncyclopediaGridFragment fragment;
    final Map supportedValues;

    OpenFilterClickListener(EncyclopediaGridFragment f, Map map) {
        this.fragment = f;
        this.supportedValues = map;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsBroadcaster.getInstance().logScreen("tankopedia_filter");
        FilterPopupWindow filterView = new FilterPopupWindow(this.fragment.getActivity(), this.supportedValues, new FilterSelectionListener(this)).filterByClasses(this.fragment.selectedClasses).filterByNations(this.fragment.selectedNations).filterByTiers(this.fragment.selectedTiers);
        // The popup is shown only when the activity is a PopupHost; otherwise it is built and
        // dropped.
        if (this.fragment.getActivity() instanceof PopupHost) {
            ((PopupHost) this.fragment.getActivity()).showPopup(filterView);
        }
    }
}
