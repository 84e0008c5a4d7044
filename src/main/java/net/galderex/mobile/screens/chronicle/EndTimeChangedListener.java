/*
 * Keeps the fragment's pending end time in step with the time picker while the dialog is open. It
 * shifts the time when needed so it never equals the pending start time.
 */
package net.galderex.mobile.screens.chronicle;

import android.widget.TimePicker;

final class EndTimeChangedListener
        implements TimePicker.OnTimeChangedListener
{

    EndTimeChangedListener(EndTimeClickListener parent)
    {
        this.parent = parent;
    }

    public final void onTimeChanged(TimePicker timePicker, int hours, int minutes)
    {
        parent.fragment.endHour = hours;
        parent.fragment.endMinute = minutes;
        // End may not equal start: move the end one minute forward
        if(parent.fragment.startHour == parent.fragment.endHour && parent.fragment.startMinute == parent.fragment.endMinute)
        {
            // The shift is applied on the fragment's calendar and both fields are read back from
            // it, instead of changing endMinute alone, so the hour can change along with the
            // minute.
            parent.fragment.calendar.set(11, parent.fragment.endHour);
            parent.fragment.calendar.set(12, parent.fragment.endMinute);
            parent.fragment.calendar.add(12, 1);
            parent.fragment.endMinute = parent.fragment.calendar.get(12);
            parent.fragment.endHour = parent.fragment.calendar.get(11);
        }
    }

    final EndTimeClickListener parent;
}
