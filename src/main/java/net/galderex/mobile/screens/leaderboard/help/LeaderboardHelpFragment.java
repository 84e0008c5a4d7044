/*
 * Plays a ripple animation as an intro to the leaderboard and, when the scan button is pressed,
 * records that the help has been seen and sends the user to the next wizard step. The step depends
 * on two checks from the base class: missing location permission leads to the permissions screen,
 * permission without GPS leads to the settings screen, and both together lead to the leaderboard
 * type choice. The animation starts when the view is created and ends when it is destroyed,
 * tracked through the ripple's own running flag.
 */
package net.galderex.mobile.screens.leaderboard.help;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.leaderboard.base.BaseLeaderboardWizardFragment;
import net.galderex.mobile.screens.leaderboard.permissions.LeaderboardPermissionsFragment;
import net.galderex.mobile.screens.leaderboard.settings.LeaderboardSettingsFragment;
import net.galderex.mobile.screens.leaderboard.type.LeaderboardTypeFragment;
import net.galderex.mobile.screens.leaderboard.view.RippleBackground;
import net.galderex.mobile.screens.leaderboard.view.RippleCircle;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_leaderboard_help)
public class LeaderboardHelpFragment extends BaseLeaderboardWizardFragment {

    @BindView(R.id.ripple)
    RippleBackground ripple;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RippleBackground ripple = this.ripple;
        // The running flag keeps the animator from being started twice; the circles are made
        // visible before the animator starts.
        if (!ripple.animationRunning) {
            for (RippleCircle circle : ripple.rippleViews) {
                circle.setVisibility(View.VISIBLE);
            }
            ripple.rippleAnimator.start();
            ripple.animationRunning = true;
        }
    }

    @Override
    public void onDestroyView() {
        RippleBackground ripple = this.ripple;
        // Checked so end() is only called on an animation that is running, and done before
        // super.onDestroyView while the bound ripple view is still set.
        if (ripple.animationRunning) {
            ripple.rippleAnimator.end();
            ripple.animationRunning = false;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.scan)
    void startScan() {
        // Written before the checks so the flag is cleared whichever step comes next.
        Prefs.saveBoolean(getContext(), "KEY_SHOW_LEADERBOARD_HELP", false);

        // E.g. permission granted but GPS off gives LeaderboardSettingsFragment, while no
        // permission gives LeaderboardPermissionsFragment without GPS being checked at all.
        if (hasLocationPermission()) {
            if (isGpsEnabled()) {
                showFragment(new LeaderboardTypeFragment());
            } else {
                showFragment(new LeaderboardSettingsFragment());
            }
        } else {
            showFragment(new LeaderboardPermissionsFragment());
        }
    }

    /**
     * Returns the manager that holds this fragment, so showFragment replaces this help step itself
     * in R.id.container.
     */
    @Override
    public final FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }

}
