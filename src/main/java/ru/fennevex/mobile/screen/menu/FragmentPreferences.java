/*
 * Fragment-based settings screen. The activity hosts PrefsFragment, which loads the preference
 * XML, wires the notification and list listeners, and registers four social accounts into a static
 * AccountsPreferences. Setup follows the fragment lifecycle: onCreate handles preferences that
 * need no view, while account setup waits for onActivityCreated because the authorization splash
 * screen is looked up in the fragment's inflated view. The activity passes activity results to
 * that shared AccountsPreferences. On Back it first closes a visible Facebook splash, and when
 * launched with the move-to-back extra it finishes and backgrounds the task.
 */
package ru.fennevex.mobile.screen.menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.sharing.FacebookAccount;
import ru.fennevex.mobile.screen.sharing.FacebookStartAuthorizationWrapper;
import ru.fennevex.mobile.screen.sharing.OdnoklassnikiAccount;
import ru.fennevex.mobile.screen.sharing.TwitterAccount;
import ru.fennevex.mobile.screen.sharing.VkontakteAccount;
import ru.fennevex.mobile.uicomponents.AuthorizationSplashScreen;
import ru.fennevex.mobile.utils.Analytics;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentPreferences extends Activity {

    /**
     * Request codes given to each account so onAuthorizationActivityResult can match a returned
     * result to its account; they must stay distinct from one another.
     */
    public static final int ODNOKLASSNIKI_AUTHORIZATION_CODE = 1;
    public static final int TWITTER_AUTHORIZATION_CODE = 2;
    public static final int VKONTAKTE_AUTHORIZATION_CODE = 3;
    public static final int FACEBOOK_AUTHORIZATION_CODE = 32665;
    /**
     * Boolean extra read in onStart; when true, Back finishes this screen and moves the task to
     * the background.
     */
    public static final String MOVE_APP_TO_BACK_BOOLEAN_KEY = "MOVE_APP_TO_BACK_BOOLEAN_KEY";

    private boolean moveAppToBackOnBack = false;
    /**
     * Static so the nested static PrefsFragment can fill it and the activity can read it. It stays
     * null until the fragment's onActivityCreated runs, and each new fragment replaces it.
     */
    static AccountsPreferences accountsPreferences = null;

    @Override
    protected void onStart() {
        super.onStart();

        // An intent without extras makes getExtras return null and the call throw; that and any
        // other failure fall back to normal Back handling.
        try {
            Intent i = getIntent();
            Bundle extras = i.getExtras();
            moveAppToBackOnBack = extras.getBoolean(MOVE_APP_TO_BACK_BOOLEAN_KEY);
        } catch (Exception e) {
            moveAppToBackOnBack = false;
        }
    }

    public static class PrefsFragment extends PreferenceFragment {

         @Override
         public void onActivityCreated(@Nullable Bundle savedInstanceState) {
             super.onActivityCreated(savedInstanceState);
             // A new instance is made each time the fragment's activity is created, so accounts
             // from an earlier fragment are no longer routed results.
             accountsPreferences = new AccountsPreferences();
             PreferenceCategory socialCategory = (PreferenceCategory) findPreference("social_category");

             // getView() must already return the layout from onCreateView, which holds the splash
             // screen; that is why this code is not in onCreate.
             FacebookStartAuthorizationWrapper facebookAuthorizationWrapper =
                     new FacebookStartAuthorizationWrapper
                             (
                                     getActivity(),
                                     ((AuthorizationSplashScreen)getView().findViewById(R.id.authorization_splash_screen))
                             );
             accountsPreferences.setFacebookAuthorizationWrapper(facebookAuthorizationWrapper);

             FacebookAccount facebookAccount = new FacebookAccount(
                     getActivity(),
                     FACEBOOK_AUTHORIZATION_CODE,
                     facebookAuthorizationWrapper
             );
             CheckBoxPreference preference = (CheckBoxPreference) getPreferenceManager().findPreference("facebook");
             accountsPreferences.initializeAccount(getActivity(), facebookAccount, socialCategory, preference);

             VkontakteAccount vkontakteAccount = new VkontakteAccount(VKONTAKTE_AUTHORIZATION_CODE);
             preference = (CheckBoxPreference) findPreference("vk");
             accountsPreferences.initializeAccount(getActivity(), vkontakteAccount, socialCategory, preference);

             TwitterAccount twitterAccount = new TwitterAccount(TWITTER_AUTHORIZATION_CODE);
             preference = (CheckBoxPreference) findPreference("twitter");
             accountsPreferences.initializeAccount(getActivity(), twitterAccount, socialCategory, preference);

             OdnoklassnikiAccount odnoklassnikiAccount = new OdnoklassnikiAccount(ODNOKLASSNIKI_AUTHORIZATION_CODE);
             preference = (CheckBoxPreference) findPreference("odnoklassniki");
            accountsPreferences.initializeAccount(getActivity(), odnoklassnikiAccount, socialCategory, preference);
         }

        @Override
         public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             // The XML must be loaded before the findPreference calls below can find their keys.
             addPreferencesFromResource(R.xml.preferences);

             CheckBoxPreference preference = (CheckBoxPreference) getPreferenceManager().findPreference("notification_enabled");
             ListPreference listPreference = (ListPreference) getPreferenceManager().findPreference("interval_list");
             ListPreference widgetPeriodListPreference =
                     (ListPreference) getPreferenceManager().findPreference("widget_period_list");
             PreferenceChangeListeners.configureListeners(getActivity(), preference, listPreference, widgetPeriodListPreference);
         }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Supplies a custom layout in place of the default preference list view; this layout
            // carries the authorization splash screen used in onActivityCreated.
            return inflater.inflate(R.layout.preferences, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Analytics.logScreenWasDisplayedEvent("settings");

        FragmentManager manager = getFragmentManager();

        PrefsFragment prefsFragment = new PrefsFragment();

        FragmentTransaction transaction = manager.beginTransaction();
        // Puts the fragment in the activity's root content area, so the activity needs no
        // setContentView of its own.
        transaction.replace(android.R.id.content, prefsFragment);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        accountsPreferences.onAuthorizationActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Handle Back presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        /* Getting facebook authorization wrapper to check its state.
         A visible splash screen is removed instead of leaving the screen. */
        FacebookStartAuthorizationWrapper facebookAuthorizationWrapper =
                accountsPreferences.getFacebookAuthorizationWrapper();

        // Back first closes a visible splash and consumes the key. Otherwise, with the
        // move-to-back flag set, it finishes and backgrounds the task. Every other case falls
        // through to default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (facebookAuthorizationWrapper != null) &&
                (facebookAuthorizationWrapper.getSplashScreenVisibility() == View.VISIBLE)) {
            facebookAuthorizationWrapper.removeSplashScreen();
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && moveAppToBackOnBack) {
            finish();
            // The flag is true in this branch, so moveTaskToBack(true) moves the task back even
            // when this is not its root activity.
            moveTaskToBack(moveAppToBackOnBack);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
