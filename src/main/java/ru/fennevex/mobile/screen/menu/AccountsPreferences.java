/*
 * Keeps the social accounts shown on a settings screen and the checkbox bound to each account
 * type, so every checkbox shows that account's authorization state. initializeAccount must run
 * once per account before anything else. It removes the checkbox when the account type is not
 * available for the current cluster. Otherwise it registers the account, restores its saved
 * credentials and attaches listeners. Checking a box starts a token check and unchecking asks for
 * revoke confirmation. A finished authorization, an error or either dialog answer ends in
 * syncCheckBoxes, and activity results are routed to the account whose request code matches.
 */
package ru.fennevex.mobile.screen.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.objectmodel.Cluster;
import ru.fennevex.mobile.screen.sharing.AuthorizationListener;
import ru.fennevex.mobile.screen.sharing.FacebookStartAuthorizationWrapper;
import ru.fennevex.mobile.screen.sharing.SocialAccount;
import ru.fennevex.mobile.screen.sharing.SocialNetworksAvailability;
import ru.fennevex.mobile.storage.DataProvider;

public class AccountsPreferences {

    /**
     * Sets every registered checkbox from its account's isAuthorized value, finding the checkbox
     * by account type. This undoes a toggle the user made when the account state did not actually
     * change.
     */
    public static void syncCheckBoxes(AccountsPreferences accounts) {
        Iterator itr = accounts.accounts.iterator();
        SocialAccount account;
        while (itr.hasNext()) {
            account = (SocialAccount)itr.next();
            boolean isChecked = account.isAuthorized();
            CheckBoxPreference preference = (CheckBoxPreference) accounts.checkBoxPreferences.get(account.getType());
            preference.setChecked(isChecked);
        }
    }

    /**
     * Both buttons end by re-syncing, so answering No puts back the checkmark the user just
     * cleared. setCancelable(false) leaves the buttons as the only way to close the dialog, so a
     * sync always follows.
     */
    public static void showRevokeConfirmation(final AccountsPreferences accounts, Context context,
                                               final CheckBoxPreference preference, final SocialAccount account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.revoke_gateway_prompt, account.getLocalizedTitle(context)))
            .setCancelable(false)
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    account.resetAuthorization();
                    syncCheckBoxes(accounts);
                }})
            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    syncCheckBoxes(accounts);
                }});
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Accounts added by initializeAccount, in the order they were added. If two accounts share a
     * request code, the earlier one takes the activity result.
     */
    private ArrayList accounts = null;
    /**
     * Maps account type to its CheckBoxPreference. A second account of the same type replaces the
     * earlier entry.
     */
    private HashMap checkBoxPreferences = null;
    private FacebookStartAuthorizationWrapper facebookAuthorizationWrapper = null;

    public void setFacebookAuthorizationWrapper(FacebookStartAuthorizationWrapper facebookAuthorizationWrapper) {
        this.facebookAuthorizationWrapper = facebookAuthorizationWrapper;
    }
    public FacebookStartAuthorizationWrapper getFacebookAuthorizationWrapper() {
        return this.facebookAuthorizationWrapper;
    }

    public AccountsPreferences() {
        this.accounts = new ArrayList();
        this.checkBoxPreferences = new HashMap();
    }

    public void initializeAccount(final Activity activity,
                                  final SocialAccount account,
                                  PreferenceCategory socialCategory,
                                  final CheckBoxPreference preference) {
        Cluster cluster = DataProvider.getInstance().getCluster(activity);
        // Only account types available for the cluster that DataProvider reports get wired. Any
        // other type loses its checkbox from the category.
        if (SocialNetworksAvailability.getAvailableSocialNetworksForCluster(cluster).contains(account.getType())) {
            account.setAuthorizationListener(new AuthorizationListener() {
                @Override
                public void onAuthorizationSuccess(SocialAccount socialAccount, boolean isPending) {
                    // A pending or awaiting-confirmation result leaves the checkbox as the user
                    // set it until a final outcome arrives.
                    if (isPending || socialAccount.waitingForConfirmation()) {
                        return;
                    }
                    syncCheckBoxes(AccountsPreferences.this);
                }

                @Override
                public void onAuthorizationError(SocialAccount socialAccount) {
                    syncCheckBoxes(AccountsPreferences.this);
                }
            });
            this.accounts.add(account);
            checkBoxPreferences.put(account.getType(), preference);

            // Credentials are restored before the checkbox is set, so the checkbox reflects a
            // saved login.
            account.restoreCredentials(activity);
            preference.setChecked(account.isAuthorized());

            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference p, Object newValue) {
                    if (p == preference) {
                        if ((Boolean) newValue) {
                            account.checkTokenValidState();
                        } else {
                            showRevokeConfirmation(AccountsPreferences.this, activity, preference, account);
                        }
                        // Returning true lets the checkbox take the new value at once;
                        // syncCheckBoxes later corrects it from the account state.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            socialCategory.removePreference(preference);
        }
    }

    public void onAuthorizationActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped. Only the first account whose request code
        // matches receives the result.
        if (Activity.RESULT_OK == resultCode) {
            Iterator itr = accounts.iterator();
            while (itr.hasNext()) {
                SocialAccount account = (SocialAccount)itr.next();
                if (requestCode == account.getRequestCode()) {
                    account.onAuthorizationActivityResult(activity, requestCode, resultCode, data);
                    return;
                }
            }
        }
    }
}
