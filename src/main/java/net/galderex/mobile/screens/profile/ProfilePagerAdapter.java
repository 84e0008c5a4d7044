/*
 * Supplies the three profile pages to a ViewPager. Positions 0, 1 and 2 map to the owning
 * fragment's summary, vehicle and achievement fragments, and to the tab_bar_profile,
 * tab_bar_vehicles and tab_bar_awards titles. The page fragments are read from ProfileFragment,
 * not created here, so they must be set there before the pager asks for a page.
 * getTabContentDescription reuses each title as accessibility text.
 */
package net.galderex.mobile.screens.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import logging.core.ErrorLogger;
import ru.fennevex.mobile.R;

/**
 * Fragment pager adapter for profile page
 */
public final class ProfilePagerAdapter extends FragmentPagerAdapter {
    final ProfileFragment fragment;

    ProfilePagerAdapter(ProfileFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0–2 is logged and null is returned. FragmentPagerAdapter only asks
        // for positions below getCount.
        Fragment pageFragment = null;
        switch (position) {
            case 0:
                pageFragment = fragment.summaryFragment;
                break;
            case 1:
                pageFragment = fragment.vehicleFragment;

                break;
            case 2:
                pageFragment = fragment.achievementFragment;
                break;
            default:
                ErrorLogger.log("getItem position: %s", position);
                break;
        }
        return pageFragment;
    }

    @Override
    public int getCount() {
        // This must match the cases in getItem and getPageTitle. Raising it without adding cases
        // makes getItem return null for the new page.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result;
        switch (position) {
            case 0:
                // Fragment.getResources throws IllegalStateException when the fragment is not
                // attached, so titles can only be read while it is attached.
                result = fragment.getResources().getString(R.string.tab_bar_profile);
                break;
            case 1:
                result = fragment.getResources().getString(R.string.tab_bar_vehicles);
                break;
            case 2:
                result = fragment.getResources().getString(R.string.tab_bar_awards);
                break;
            default:
                // An unknown position gets an empty title, so getTabContentDescription returns ""
                // rather than the text "null".
                result = "";
        }
        return result;
    }

    /**
     * Accessibility text of a tab; the tab indicator reads it for each page, and it is the page's
     * title.
     */
    public String getTabContentDescription(int position) {
        return String.valueOf(getPageTitle(position));
    }
}
