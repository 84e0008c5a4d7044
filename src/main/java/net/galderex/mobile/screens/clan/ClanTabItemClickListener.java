/*
 * Handles a tap on a reserve in the clan summary. It switches to page index 1 and, when the
 * reserves fragment exists, narrows that fragment's filter to the tapped reserve's type and
 * redraws its list.
 */
package net.galderex.mobile.screens.clan;

import java.util.HashSet;
import java.util.List;

import wgn.api.wotobject.WotClanReserve;

final class ClanTabItemClickListener implements ReserveItemClickListener {

    final ClanSummaryFragment2 fragment;

    ClanTabItemClickListener(final ClanSummaryFragment2 fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(final int position) {
        if (fragment.listener != null) {
            fragment.listener.onPageSelected(1);

            if (fragment.reservesFragment != null) {
                final ClanReservesFragment reservesFragment = fragment.reservesFragment;
                // The position indexes the reserves fragment's own reserves list, so it must be a
                // valid index in that list.
                final WotClanReserve selectedReserve = reservesFragment.reserves.get(position);
                // A new set replaces any earlier selection, so exactly one type stays selected.
                reservesFragment.selectedTypes = new HashSet<>();
                reservesFragment.selectedTypes.add(selectedReserve.type);
                final List<WotClanReserve> visibleReserves = reservesFragment.getVisibleReserves();
                reservesFragment.getContext();
                reservesFragment.showReserves(visibleReserves);
            }
        }
    }
}
