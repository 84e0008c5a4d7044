/*
 * Finishes the end-time dialog. Confirming stores the fragment's pending end time, reschedules the
 * chronicle service and updates the "to" label. Cancelling sets the pending time back to the
 * stored value, or 22:00 by default.
 */
package net.galderex.mobile.screens.chronicle;

import android.support.v4.app.FragmentActivity;

import net.galderex.mobile.util.DialogCallback;
import net.galderex.mobile.util.Prefs;

import ru.fennevex.mobile.R;

final class EndTimeDialogCallback
        implements DialogCallback
{

    EndTimeDialogCallback(EndTimeClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onCancel()
    {
        // Every dismissal, confirmed or not, puts the saved end time back in the fragment.
        parent.fragment.endHour = Prefs.loadInt(parent.activity, "KEY_CHRONICLE_TIME_HOUR_TO", 22);
        parent.fragment.endMinute = Prefs.loadInt(parent.activity, "KEY_CHRONICLE_TIME_MINUTES_TO", 0);
    }

    @Override
    public final void onConfirm()
    {
        // Confirming does nothing when the fragment has no activity, so nothing is saved or
        // rescheduled and the label is not updated.
        FragmentActivity activity = parent.fragment.getActivity();
        if(activity != null)
        {
            Prefs.saveInt(activity, "KEY_CHRONICLE_TIME_HOUR_TO", parent.fragment.endHour);
            Prefs.saveInt(activity, "KEY_CHRONICLE_TIME_MINUTES_TO", parent.fragment.endMinute);
            // The service is rescheduled only after both the hour and the minute have been saved.
            ChronicleService.schedule(activity);
            parent.fragment.setTimeText(parent.fragment.toTimeView, R.string.timeline_enable_notifications_to_button, parent.fragment.endHour, parent.fragment.endMinute);
        }
    }

    final EndTimeClickListener parent;
}
