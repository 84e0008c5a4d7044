/*
 * Handles two broadcast actions for the profile fragment, matched ignoring case. The force-update
 * action makes the presenter reload statistics for the fragment's accountId. The open-tab action
 * moves the view pager to a page and refreshes the tabs. A null action or any other action is
 * ignored.
 */
package net.galderex.mobile.screens.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives intent events of profile section
 */
final class ProfileEventReceiver extends BroadcastReceiver {
    final ProfileFragment fragment;

    ProfileEventReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equalsIgnoreCase("net.galderex.mobile.screens.profile.EVENT_FORCE_UPDATE")) {
            fragment.getPresenter().retrieveStatsByDate2(fragment.accountId);
        } else if (action != null
                       && action.equalsIgnoreCase("net.fennevex.mobile.profile.EVENT_OPEN_TAB")
                       && fragment.viewPager != null) {
            // A missing KEY_OPEN_TAB extra gives 0, the first page. This whole branch is skipped
            // while viewPager is null.
            int position = intent.getIntExtra("net.fennevex.mobile.profile.KEY_OPEN_TAB", 0);
            fragment.viewPager.setCurrentItem(position, true);
            fragment.notifyTabsDateChanged();
        }
    }
}
