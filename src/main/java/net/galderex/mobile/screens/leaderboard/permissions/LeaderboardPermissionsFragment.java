/*
 * A wizard step that asks for location permission. A click on the agree button goes to
 * ButtonClickConsumer, and errors from the click stream are logged. The permission result then
 * chooses the next screen. If permission is granted, it is the type step when GPS is on, or the
 * settings step otherwise. If it is denied and the system would show no rationale, as after the
 * user chose not to be asked again, it is the profile screen, and otherwise the help step. The
 * back key also leads to help instead of leaving.
 */
package net.galderex.mobile.screens.leaderboard.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;

import timber.log.Timber;

import net.galderex.mobile.settings.model.AccountRepository;
import net.galderex.mobile.screens.ScreenTitle;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.leaderboard.base.BaseLeaderboardWizardFragment;
import net.galderex.mobile.screens.leaderboard.help.LeaderboardHelpFragment;
import net.galderex.mobile.screens.leaderboard.settings.LeaderboardSettingsFragment;
import net.galderex.mobile.screens.leaderboard.type.LeaderboardTypeFragment;
import net.galderex.mobile.screens.profile.ProfileFragment;

import ru.fennevex.mobile.R;

@ScreenTitle(layoutResId = R.layout.fragment_leaderboard_permissions)
public class LeaderboardPermissionsFragment
    extends
    BaseLeaderboardWizardFragment {

    @BindView(R.id.agreeBtn)
    Button button;

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view has to be focusable in touch mode and hold focus, or its key listener
        // never receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));

        RxView.clicks(button)
                        .subscribe(new ButtonClickConsumer(this),
                           Timber::e);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                                         permissions,
                                         grantResults);
        // Only request code 198 is handled. Empty arrays, as Android delivers when the request is
        // interrupted, are ignored.
        if (requestCode == 198 && permissions.length > 0 && grantResults.length > 0) {
            // Only the first permission in the result is examined.
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isGpsEnabled()) {
                        showFragment(new LeaderboardTypeFragment());
                    } else {
                        showFragment(new LeaderboardSettingsFragment());
                    }
                } else {
                    // A false rationale after a denial means the dialog will not appear again, so
                    // the user is sent to the profile screen instead of the help step.
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        getRouter().showScreen(Screen.ACTION_PROFILE,
                                                   ProfileFragment.createArguments(
                                                       AccountRepository.loadAccount().accountId,
                                                       AccountRepository.loadAccount().userName));
                    } else {
                        showFragment(new LeaderboardHelpFragment());
                    }
                }

            }
        }
    }

    /**
     * Returns true only for the back key, which marks the event as consumed; any other key returns
     * false and passes through.
     */
    final boolean handleBackKey(final int keyCode) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showFragment(new LeaderboardHelpFragment());
            result = true;
        }
        return result;
    }

    /**
     * Uses the manager this fragment is attached to, unlike the route fragment, which uses its
     * child manager.
     */
    @Override
    protected final FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }
}
