/*
 * On click, builds a FilterPopupWindow from the pager adapter's fragment. It passes the fragment's
 * activity, its vehiclesById map and its current class, nation and tier selections as preset
 * filters. A FilterSelectionListener2 wrapping this listener receives the choices.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.view.View;

import net.galderex.mobile.screens.PopupHost;
import net.galderex.mobile.uicomponents.FilterPopupWindow;

final class PopupClickListener implements View.OnClickListener {
    final ChooseGridPagerAdapter pagerAdapter;

    PopupClickListener(ChooseGridPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public final void onClick(View view) {
        final FilterPopupWindow window = new FilterPopupWindow(this.pagerAdapter.fragment.getActivity(), this.pagerAdapter.fragment.vehiclesById, new FilterSelectionListener2(this)).filterByClasses(this.pagerAdapter.fragment.selectedClasses).filterByNations(this.pagerAdapter.fragment.selectedNations).filterByTiers(this.pagerAdapter.fragment.selectedTiers);
        // If the activity is not a PopupHost, the popup is built but never shown.
        if(this.pagerAdapter.fragment.getActivity() instanceof PopupHost) {
            ((PopupHost)this.pagerAdapter.fragment.getActivity()).showPopup(window);
        }
    }
}
