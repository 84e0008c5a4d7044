/*
 * The entry point of the leaderboard wizard. Once the activity exists, it sets the action bar
 * title and picks the first step. That is the help step while the help flag is true, which is its
 * default when it has never been stored. Otherwise it is the type step when GPS is on and location
 * permission is held, and the settings step if either is missing.
 */
package net.galderex.mobile.screens.leaderboard.route;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.utils.StringFormatter;
import net.galderex.mobile.screens.ActionBarController;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.leaderboard.base.BaseLeaderboardWizardFragment;
import net.galderex.mobile.screens.leaderboard.help.LeaderboardHelpFragment;
import net.galderex.mobile.screens.leaderboard.settings.LeaderboardSettingsFragment;
import net.galderex.mobile.screens.leaderboard.type.LeaderboardTypeFragment;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_leaderboard_route)
public class LeaderboardRouteFragment
    extends
    BaseLeaderboardWizardFragment {

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);

        FragmentActivity activity = getActivity();

        // The title is set only when the host activity implements ActionBarController; any other
        // host keeps its current title.
        if (activity instanceof ActionBarController) {
            ((ActionBarController) activity).useDefaultCustomView();
            ((ActionBarController) activity).setActionBarTitle(
                StringFormatter.join(getString(R.string.geo_leaderboard),
                                                  getString(R.string.beta)));
        }
        // With a default of true, help is shown until the flag has been stored as false.
        if (Prefs.loadBoolean(getContext(),
                                               "KEY_SHOW_LEADERBOARD_HELP",
                                               true)) {
            showFragment(new LeaderboardHelpFragment());
        } else {
            if (isGpsEnabled() && hasLocationPermission()) {
                showFragment(new LeaderboardTypeFragment());
            } else {
                showFragment(new LeaderboardSettingsFragment());
            }
        }
    }

    @Override
    protected final FragmentManager getFragmentManagerCompat() {
        // Steps are placed through the child manager, so they live inside this fragment.
        return getChildFragmentManager();
    }
}
