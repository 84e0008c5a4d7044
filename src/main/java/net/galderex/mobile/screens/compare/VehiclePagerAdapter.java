/*
 * Supplies two pages for the vehicle comparison pager. Position 0 is the summary page titled with
 * tab_bar_profile, and position 1 is the achievement page titled with tab_bar_awards. Both
 * fragments are taken from the owning detail fragment, not created here.
 */
package net.galderex.mobile.screens.compare;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import timber.log.Timber;


import ru.fennevex.mobile.R;

final class VehiclePagerAdapter extends FragmentPagerAdapter {
    final CompareDetailVehicleFragment fragment;
    
    public VehiclePagerAdapter(CompareDetailVehicleFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }
    
    @Override
    public final int getCount() {
        // Keep this in step with getItem and getPageTitle. Any other position gets a null page and
        // an empty title, and getItem logs the position.
        return 2;
    }
    
    @Override
    public final Fragment getItem(int position) {
        if (position != 0) {
            if (position != 1) {
                Timber.d("getItem position: %s", position);
                return null;
            }
            return fragment.achievementFragment;
        }
        return fragment.summaryFragment;
    }
    
    @Override
    public final CharSequence getPageTitle(int position) {
        if (position != 0) {
            if (position != 1) {
                return "";
            }
            return fragment.getResources().getString(R.string.tab_bar_awards);
        }
        return fragment.getResources().getString(R.string.tab_bar_profile);
    }
}
