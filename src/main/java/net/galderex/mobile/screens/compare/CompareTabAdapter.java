/*
 * Supplies the compare screen's four tab pages and their titles. The pages are fragments the
 * CompareFragment already holds, and the titles come from string resources. Positions 0 to 3 map
 * to the summary, rating, vehicle and achievement pages in that order, in both getItem and
 * getPageTitle, so the two methods must change together.
 */
package net.galderex.mobile.screens.compare;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import timber.log.Timber;


import ru.fennevex.mobile.R;

final class CompareTabAdapter extends FragmentPagerAdapter {
    final CompareFragment fragment;
    
    public CompareTabAdapter(CompareFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }
    
    @Override
    public final int getCount() {
        // Must match the positions handled below, since getItem has a fragment only for 0 to 3.
        return 4;
    }
    
    @Override
    public final Fragment getItem(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        // Any other position is only logged and yields no fragment.
                        Timber.d("getItem position: %s", position);
                        return null;
                    }
                    return fragment.achievementFragment;
                }
                return fragment.vehicleFragment;
            }
            return fragment.ratingFragment;
        }
        return fragment.summaryFragment;
    }
    
    @Override
    public final CharSequence getPageTitle(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        // Unknown positions get an empty title rather than null.
                        return "";
                    }
                    return fragment.getResources().getString(R.string.tab_bar_awards);
                }
                return fragment.getResources().getString(R.string.tab_bar_vehicles);
            }
            return fragment.getResources().getString(R.string.tab_bar_ratings);
        }
        return fragment.getResources().getString(R.string.tab_bar_profile);
    }
}
