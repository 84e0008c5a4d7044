/*
 * Feeds the details pager with fragments that the host VehicleDetailsFragment already holds, and
 * takes the page count from its pageLimit. Page 0 is statistics and page 1 is achievements. Page 2
 * is frags on the user's own account and friends otherwise, and page 3 is friends. Titles follow
 * the same rule.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import net.galderex.mobile.screens.BaseFragment;

import ru.fennevex.mobile.R;

import timber.log.Timber;

class VehicleDetailsPagerAdapter extends FragmentPagerAdapter {

    final VehicleDetailsFragment fragment;

    public VehicleDetailsPagerAdapter(VehicleDetailsFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment frag;
        // Each position returns the instance the host holds rather than a new fragment.
        switch (position) {
            case 0:
                frag = fragment.statisticsFragment;
                break;
            case 1:
                frag = fragment.achievementsFragment;
                break;
            case 2:
                // For another account, page 2 and page 3 both return the same friendsFragment
                // instance.
                if (fragment.isOwnAccount) {
                    frag = fragment.fragsFragment;
                } else {
                    frag = fragment.friendsFragment;
                }
                break;
            case 3:
                frag = fragment.friendsFragment;
                break;
            default:
                // Positions above 3 are logged and return null.
                Timber.d("getItem position: %s", position);
                frag = null;
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        // The count comes straight from the host's pageLimit. A limit above 4 would reach
        // positions for which getItem returns null.
        return fragment.pageLimit;
    }

    @Override
    public CharSequence getPageTitle(int pageIndex) {
        switch (pageIndex) {
            case 0:
                return fragment.getResources().getString(R.string.tab_bar_profile);

            case 1:
                return fragment.getResources().getString(R.string.tab_bar_awards);

            case 2:
                // For example, on the user's own account page 2 gets the short frags title;
                // otherwise it gets the friends and clan tab title.
                if (fragment.isOwnAccount) {
                    return fragment.getResources().getString(R.string.vehicles_frags_count_short);
                } else {
                    return fragment.getResources().getString(R.string.vehicle_friends_clan_tab);
                }

            case 3:
                return fragment.getResources().getString(R.string.vehicle_friends_clan_tab);
            default:
                // An unknown index gets an empty title rather than null.
                return "";
        }
    }
}
