/*
 * Static helpers that attach change listeners to settings preferences. configureListeners wires
 * three preferences. Turning the notification switch off cancels the shown notification. Changing
 * the interval list or the widget period list sets its summary to the chosen entry and reschedules
 * the alarm through PreferenceReceiver; the widget list also processes the widget notification.
 * configureSharingListener and confirmLogout give one sharing checkbox a flow: checking starts a
 * token check, and unchecking asks for confirmation before the account is reset.
 */
package ru.fennevex.mobile.screen.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.screen.sharing.SocialAccount;

public class PreferenceChangeListeners {

    /**
     * Yes resets the account and clears the checkbox; No does nothing. setCancelable(false) leaves
     * the buttons as the only way to close the dialog.
     */
    public static void confirmLogout(Context context, final CheckBoxPreference preference, final SocialAccount account) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.logout_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                account.resetAuthorization();
                                preference.setChecked(false);
                            }
                        }
                ).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets the checkbox from the account's current state before the listener is attached, so the
     * initial value does not trigger the listener.
     */
    public static void configureSharingListener(final Activity activity, final CheckBoxPreference sharingPreference, final SocialAccount sharingAccount) {

        sharingPreference.setChecked(sharingAccount.isAuthorized());

        sharingPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                if (preference == sharingPreference) {
                    if ((Boolean) newValue) {
                        sharingAccount.checkTokenValidState();
                    } else {
                        confirmLogout(activity, sharingPreference, sharingAccount);
                    }
                    // Returning true accepts the new value; a false return only happens for a
                    // preference other than the one this listener was attached to.
                    return true;
                }

                return false;
            }
        });
    }

    //Configure the listeners of the notification switch, the update interval and the widget period.
    public static void configureListeners(final Context context,
                                    CheckBoxPreference preference, ListPreference listPreference,
                                   ListPreference widgetPeriodListPreference) {

        //On/Off notification
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only a change to false cancels the notification with
                // PreferenceReceiver.NOTIFICATION_ID; turning it on only stores the value.
                if (newValue instanceof Boolean) {
                    if (!((Boolean) newValue)) {
                        notificationManager.cancel(PreferenceReceiver.NOTIFICATION_ID);
                        }
                }
                return true;
            }
        });

        //Update mode
        listPreference.setSummary(listPreference.getEntry());
        // The listener runs before the new value is stored, so the summary comes from newValue.
        // findIndexOfValue gives the value's position in the entry values, and the entry at that
        // index becomes the summary; a value at index 2 shows the third entry.
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ((ListPreference) preference).setSummary(((ListPreference) preference).getEntries()[((ListPreference) preference).findIndexOfValue(((String)newValue))]);
                PreferenceReceiver.scheduleAlarm(context);
                return true;
            }
        });

        //Widget period
        widgetPeriodListPreference.setSummary(widgetPeriodListPreference.getEntry());
        // Uses the same summary lookup as the interval list, then reschedules the alarm and
        // processes the widget notification.
        widgetPeriodListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ((ListPreference)preference).setSummary(
                        ((ListPreference) preference).getEntries()[((ListPreference)preference).findIndexOfValue(((String)newValue))]
                );
                PreferenceReceiver.scheduleAlarm(context);
                NotificationsProcessor.processWidgetNotification(context);

                return true;
            }
        });
    }
}
