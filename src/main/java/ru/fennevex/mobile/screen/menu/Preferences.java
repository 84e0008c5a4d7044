/*
 * Settings screen on the older PreferenceActivity path, doing in one onCreate what
 * FragmentPreferences spreads across its fragment. It loads the preference XML, sets a layout
 * holding the authorization splash screen, wires the notification and list listeners, and
 * registers four social accounts into its own AccountsPreferences. Activity results go to that
 * instance. On Back it first closes a visible Facebook splash, then finishes and backgrounds the
 * task when the launch intent asked for that.
 */
package ru.fennevex.mobile.screen.menu;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.KeyEvent;
import android.view.View;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.sharing.FacebookAccount;
import ru.fennevex.mobile.screen.sharing.FacebookStartAuthorizationWrapper;
import ru.fennevex.mobile.screen.sharing.OdnoklassnikiAccount;
import ru.fennevex.mobile.screen.sharing.TwitterAccount;
import ru.fennevex.mobile.screen.sharing.VkontakteAccount;
import ru.fennevex.mobile.uicomponents.AuthorizationSplashScreen;
import ru.fennevex.mobile.utils.Analytics;

public class Preferences extends PreferenceActivity {

    /**
     * Request codes given to each account so a returned activity result reaches the matching
     * account; they must stay distinct from one another.
     */
    public static final int ODNOKLASSNIKI_AUTHORIZATION_CODE = 1;
    public static final int TWITTER_AUTHORIZATION_CODE = 2;
    public static final int VKONTAKTE_AUTHORIZATION_CODE = 3;
    public static final int FACEBOOK_AUTHORIZATION_CODE = 32665;
    public static final String MOVE_APP_TO_BACK_BOOLEAN_KEY = "MOVE_APP_TO_BACK_BOOLEAN_KEY";

    private boolean moveAppToBackOnBack = false;
    /**
     * Belongs to this instance and is set in onCreate, so onActivityResult and onKeyDown depend on
     * onCreate having run.
     */
    private AccountsPreferences accountsPreferences = null;

    @Override
    protected void onStart(){
        super.onStart();

        // An intent without extras makes getExtras return null and the call throw; that and any
        // other failure fall back to normal Back handling.
        try {
            Intent i = getIntent();
            Bundle extras = i.getExtras();
            moveAppToBackOnBack = extras.getBoolean(MOVE_APP_TO_BACK_BOOLEAN_KEY);
        } catch(Exception e){
            moveAppToBackOnBack = false;
        }
    }

    /**
     * The findPreference and addPreferencesFromResource calls on PreferenceActivity are
     * deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.logScreenWasDisplayedEvent("settings");

        addPreferencesFromResource(R.xml.preferences);
 
        // For PreferenceActivity this layout must contain the list view with id android:id/list
        // that shows the loaded preferences; it also holds the splash screen looked up below.
        setContentView(R.layout.preferences);

        ListPreference listPreference = (ListPreference) findPreference("interval_list");

        CheckBoxPreference preference = (CheckBoxPreference) findPreference("notification_enabled");
        ListPreference widgetPeriodListPreference = (ListPreference) findPreference("widget_period_list");

        // Listeners get the application context, so what they capture outlives this activity
        // without referring to it.
        PreferenceChangeListeners.configureListeners(getApplicationContext(), preference, listPreference, widgetPeriodListPreference);

        accountsPreferences = new AccountsPreferences();

        PreferenceCategory socialCategory = (PreferenceCategory) findPreference("social_category");

        // findViewById can find the splash screen only because setContentView ran above.
        FacebookStartAuthorizationWrapper facebookAuthorizationWrapper =
                new FacebookStartAuthorizationWrapper
                        (
                                this,
                                (AuthorizationSplashScreen)findViewById(R.id.authorization_splash_screen)
                        );
        accountsPreferences.setFacebookAuthorizationWrapper(facebookAuthorizationWrapper);

        FacebookAccount facebookAccount = new FacebookAccount(
                this,
                FACEBOOK_AUTHORIZATION_CODE,
                facebookAuthorizationWrapper
        );
        preference = (CheckBoxPreference) findPreference("facebook");
        accountsPreferences.initializeAccount(this, facebookAccount, socialCategory, preference);

        VkontakteAccount vkontakteAccount = new VkontakteAccount(VKONTAKTE_AUTHORIZATION_CODE);
        preference = (CheckBoxPreference) findPreference("vk");
        accountsPreferences.initializeAccount(this, vkontakteAccount, socialCategory, preference);

        TwitterAccount twitterAccount = new TwitterAccount(TWITTER_AUTHORIZATION_CODE);
        preference = (CheckBoxPreference) findPreference("twitter");
        accountsPreferences.initializeAccount(this, twitterAccount, socialCategory, preference);

        OdnoklassnikiAccount odnoklassnikiAccount = new OdnoklassnikiAccount(ODNOKLASSNIKI_AUTHORIZATION_CODE);
        preference = (CheckBoxPreference) findPreference("odnoklassniki");
        accountsPreferences.initializeAccount(this, odnoklassnikiAccount, socialCategory, preference);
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
