/*
 * Finishes the start-time dialog. Confirming stores the fragment's pending start time, reschedules
 * the chronicle service and updates the "from" label. Cancelling sets the pending time back to the
 * stored value, or 10:00 by default.
 */
package net.galderex.mobile.screens.chronicle;

import android.support.v4.app.FragmentActivity;

import net.galderex.mobile.util.DialogCallback;
import net.galderex.mobile.util.Prefs;

import ru.fennevex.mobile.R;

final class StartTimeDialogCallback
        implements DialogCallback
{

    StartTimeDialogCallback(StartTimeClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onCancel()
    {
        // Every dismissal, confirmed or not, puts the saved start time back in the fragment.
        parent.fragment.startHour = Prefs.loadInt(parent.activity, "KEY_CHRONICLE__START_TIME_HOUR", 10);
        parent.fragment.startMinute = Prefs.loadInt(parent.activity, "KEY_CHRONICLE__START_TIME_MINUTES", 0);
    }

    @Override
    public final void onConfirm()
    {
        // Confirming does nothing when the fragment has no activity, so nothing is saved or
        // rescheduled and the label is not updated.
        FragmentActivity activity = parent.fragment.getActivity();
        if(activity != null)
        {
            Prefs.saveInt(activity, "KEY_CHRONICLE__START_TIME_HOUR", parent.fragment.startHour);
            Prefs.saveInt(activity, "KEY_CHRONICLE__START_TIME_MINUTES", parent.fragment.startMinute);
            // The service is rescheduled only after both the hour and the minute have been saved.
            ChronicleService.schedule(activity);
            parent.fragment.setTimeText(parent.fragment.fromTimeView, R.string.timeline_enable_notifications_from_button, parent.fragment.startHour, parent.fragment.startMinute);
        }
    }

    final StartTimeClickListener parent;
}
