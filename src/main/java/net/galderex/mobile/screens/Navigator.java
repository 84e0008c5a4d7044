/*
 * Starts in-app screens and outside apps for MainActivity. A screen is shown inside MainActivity
 * or opened in SecondActivity by putting the Screen's action string on the intent. Player choosing
 * opens ChoosePlayerActivity with extras, either plainly or for a result. Links and the store open
 * through intents whose failures are logged rather than thrown. The static startMainActivity picks
 * the start screen from the stored user id.
 */
package net.galderex.mobile.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.galderex.mobile.screens.favorites.Side;
import net.galderex.mobile.screens.favorites.ChoosePlayerActivity;
import net.galderex.mobile.screens.nativelogin.login.NativeLoginFragment;
import net.galderex.mobile.settings.model.UserPreferences;
import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.ShareContent;
import net.galderex.mobile.util.ShareDialogs;

import ru.fennevex.mobile.R;
import timber.log.Timber;

public final class Navigator {
    public MainActivity activity;

    Navigator(MainActivity activity) {
        this.activity = activity;
    }

    public final void showScreen(Screen screen, Bundle bundle) {
        activity.showScreen(screen, bundle);
    }

    public final void startSecondActivity(Screen screen, Bundle paramsBundle) {
        Intent intent = new Intent(activity, SecondActivity.class);
        intent.setAction(screen.action);
        // A null bundle is allowed; the intent then carries only the action.
        if (null != paramsBundle) {
            intent.putExtras(paramsBundle);
        }
        android.support.v4.content.ContextCompat.startActivity(activity, intent, null);
    }

    public final void openAccount(ShareContent content) {
        ShareDialogs.showShareDialog(activity, content);
    }

    public final void startChoosePlayerActivity(long accountId, String playerName, Side mode, int selectedTab) {
        Intent intent = new Intent(activity, ChoosePlayerActivity.class);
        intent.putExtra("EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING", accountId);
        intent.putExtra("EXTRA_KEY_PLAYER_NAME_FOR_KEEPING", playerName);
        // This variant passes false for the re-init flag and adds the selected tab;
        // startChoosePlayerForResult passes true and no tab.
        intent.putExtra("EXTRA_KEY_IS_FRAGMENT_SHOULD_BE_REINITED", false);
        // The Side travels as its ordinal, so reordering Side's constants changes what the
        // receiver reads.
        intent.putExtra("EXTRA_KEY_MODE", mode.ordinal());
        intent.putExtra("EXTRA_SELECTED_TAB", selectedTab);
        activity.startActivity(intent);
    }

    public final void startChoosePlayerForResult(Fragment f, long accountId, String playerName, Side mode) {
        Intent intent = new Intent(activity, ChoosePlayerActivity.class);

        intent.putExtra("EXTRA_KEY_ACCOUNT_ID_FOR_KEEPING", accountId);
        intent.putExtra("EXTRA_KEY_PLAYER_NAME_FOR_KEEPING", playerName);
        intent.putExtra("EXTRA_KEY_IS_FRAGMENT_SHOULD_BE_REINITED", true);
        intent.putExtra("EXTRA_KEY_MODE", mode.ordinal());

        // The result returns to the given fragment's onActivityResult with request code 423.
        f.startActivityForResult(intent, 423);
    }

    public static void openUrl(Activity a, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // Any exception, such as no app able to handle the URL, is logged and swallowed.
            a.startActivity(Intent.createChooser(intent, a.getResources().getString(R.string.open_title)));
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    public final void showNativeLogin(Screen restoreFragment) {
        activity.showScreen(Screen.ACTION_NATIVE_LOGIN, NativeLoginFragment.createArguments(restoreFragment));
    }

    public static void startMainActivity(Context caller) {
        String route;
        // When the stored user id is -1, the last saved route is used, falling back to
        // ACTION_NATIVE_LOGIN; any other id opens ACTION_PROFILE.
        if (UserPreferences.getUserIdAsLong() == -1) {
            route = Prefs.loadString(caller, "KEY_LAST_ROUTE", Screen.ACTION_NATIVE_LOGIN.name());
        } else {
            route = Screen.ACTION_PROFILE.name();
        }
        Intent intent = new Intent(caller, MainActivity.class);
        // The saved route must be a Screen constant's name, since valueOf throws
        // IllegalArgumentException for anything else.
        intent.setAction(Screen.valueOf(route).action);
        caller.startActivity(intent);
    }


    /**
     * Start GooglePlay
     */
    public static void openMarket(Activity a, String packageName) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // The market: scheme is tried first. If no app resolves it, the web store URL is
            // tried, and if neither resolves, nothing starts.
            if (intent.resolveActivity(a.getPackageManager()) != null) {
                a.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (intent.resolveActivity(a.getPackageManager()) != null) {
                    a.startActivity(intent);
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
