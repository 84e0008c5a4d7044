/*
 * A wizard step that opens the system location settings. On every resume, including the return
 * from those settings, it moves to the type step as soon as GPS is on and location permission is
 * held.
 */
package net.galderex.mobile.screens.leaderboard.settings;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;

import butterknife.OnClick;

import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.leaderboard.base.BaseLeaderboardWizardFragment;
import net.galderex.mobile.screens.leaderboard.type.LeaderboardTypeFragment;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_leaderboard_settings)
public class LeaderboardSettingsFragment
    extends
    BaseLeaderboardWizardFragment {

    @Override
    public void onResume() {
        super.onResume();

        // This check replaces handling an activity result: whatever the settings screen changed is
        // seen here when the fragment comes back.
        if (isGpsEnabled() && hasLocationPermission()) {
            showFragment(new LeaderboardTypeFragment());
        }
    }

    @OnClick(R.id.goToSettingsBtn)
    void onGoToSettings() {
        // Request code 0; the result is not read here, since onResume re-checks the state.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                               0);
    }

    @Override
    protected final FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }
}
