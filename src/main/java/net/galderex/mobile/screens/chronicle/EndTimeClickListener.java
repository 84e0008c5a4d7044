/*
 * Opens the end-time picker preset to the saved end time, or 22:00 when none is stored. It
 * attaches a callback that saves or reverts the value and a change listener that tracks edits in
 * the fragment.
 */
package net.galderex.mobile.screens.chronicle;

import android.app.Activity;
import android.view.View;

import net.galderex.mobile.util.DialogUtils;
import net.galderex.mobile.util.Prefs;

import ru.fennevex.mobile.R;

final class EndTimeClickListener
        implements View.OnClickListener
{

    EndTimeClickListener(ChronicleSettingsFragment fragment, Activity activity)
    {
        this.fragment = fragment;
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        int hour = Prefs.loadInt(activity, "KEY_CHRONICLE_TIME_HOUR_TO", 22);
        int minutes = Prefs.loadInt(activity, "KEY_CHRONICLE_TIME_MINUTES_TO", 0);
        // Both helpers receive this listener and reach the fragment and activity through it.
        DialogUtils.showTimePickerDialog(activity, view, fragment.getString(R.string.timeline_enable_notifications_to_popup_title), fragment.getString(R.string.ok_button), hour, minutes, new EndTimeDialogCallback(this), new EndTimeChangedListener(this)).show();
    }

    final ChronicleSettingsFragment fragment;
    final Activity activity;
}
