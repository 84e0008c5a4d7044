/*
 * Updates the action bar whenever the details pager selects a page. Page 1 shows the awards title,
 * and page 0 puts back the statistics fragment's dropdown as the custom view. Page 2 on the user's
 * own account shows the frags title, and any other page shows the friends title. Scroll callbacks
 * are ignored.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import ru.fennevex.mobile.R;

import net.galderex.mobile.screens.ActionBarController;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final VehicleDetailsFragment fragment;

    TabPageChangeListener(VehicleDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            VehicleDetailsFragment.updateActionBar(fragment, fragment.getString(R.string.vehicle_awards_claimed));
        } else if (position == 0) {
            // Each link in the chain is checked. If the statistics fragment, its dropdown or its
            // activity is missing, selecting page 0 leaves the action bar unchanged.
            if (fragment.statisticsFragment != null) {
                VehicleStatisticsFragment statisticsFragment = fragment.statisticsFragment;
                if (statisticsFragment.dropdownView != null) {
                    FragmentActivity activity = statisticsFragment.getActivity();
                    // Only an activity that implements ActionBarController can take the custom
                    // view; any other host is skipped.
                    if (activity != null && activity instanceof ActionBarController) {
                        ((ActionBarController) activity).setActionBarCustomView(statisticsFragment.dropdownView);
                    }
                }
            }
        } else {
            // For example, page 2 for another account and page 3 both land on the friends title.
            // This matches the adapter's pages.
            if (position == 2 && fragment.isOwnAccount) {
                VehicleDetailsFragment.updateActionBar(fragment, fragment.getString(R.string.vehicles_frags_count));
            } else {
                VehicleDetailsFragment.updateActionBar(fragment, fragment.getString(R.string.vehicles_friends));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
