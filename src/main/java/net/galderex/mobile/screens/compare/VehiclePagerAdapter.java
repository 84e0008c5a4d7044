package net.galderex.mobile.screens.compare;

import android.support.v4.app.Fragment;
import android.support.v4.app.au;
import android.support.v4.app.z;


import ru.fennevex.mobile.R;

/**
 * Two-page adapter: page 0 is the summary, page 1 is achievements.
 */
final class VehiclePagerAdapter extends au {
    final CompareDetailVehicleFragment fragment;
    
    public VehiclePagerAdapter(CompareDetailVehicleFragment fragment, z fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }
    
    @Override
    public final int c() {
        // Must match the positions handled in a() and b(); raising it without new branches yields
        // null pages.
        return 2;
    }
    
    @Override
    public final Fragment a(int position) {
        // Positions other than 0 and 1 are logged and give no fragment.
        if (position != 0) {
            if (position != 1) {
                a_2.d("getItem position: %s", position);
                return null;
            }
            return fragment.achievementFragment;
        }
        return fragment.summaryFragment;
    }
    
    @Override
    public final CharSequence b(int position) {
        // Unknown positions get an empty title instead of failing.
        if (position != 0) {
            if (position != 1) {
                return "";
            }
            return fragment.getResources().getString(R.string.tab_bar_awards);
        }
        return fragment.getResources().getString(R.string.tab_bar_profile);
    }
}
