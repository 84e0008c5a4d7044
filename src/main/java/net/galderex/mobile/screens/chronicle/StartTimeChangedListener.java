/*
 * Keeps the fragment's pending start time in step with the time picker while the dialog is open.
 * It shifts the time when needed so it never equals the pending end time.
 */
package net.galderex.mobile.screens.chronicle;

import android.widget.TimePicker;

final class StartTimeChangedListener
        implements TimePicker.OnTimeChangedListener
{

    StartTimeChangedListener(StartTimeClickListener parent)
    {
        this.parent = parent;
    }

    public final void onTimeChanged(TimePicker timePicker, int hours, int minutes)
    {
        parent.fragment.startHour = hours;
        parent.fragment.startMinute = minutes;
        // Start may not equal end: move the start one minute back
        if(parent.fragment.startHour == parent.fragment.endHour && parent.fragment.startMinute == parent.fragment.endMinute)
        {
            // The shift is applied on the fragment's calendar and both fields are read back from
            // it, instead of changing startMinute alone, so the hour can change along with the
            // minute.
            parent.fragment.calendar.set(11, parent.fragment.startHour);
            parent.fragment.calendar.set(12, parent.fragment.startMinute);
            parent.fragment.calendar.add(12, -1);
            parent.fragment.startMinute = parent.fragment.calendar.get(12);
            parent.fragment.startHour = parent.fragment.calendar.get(11);
        }
    }

    final StartTimeClickListener parent;
}
