package net.galderex.mobile.screens.profile;

import java.util.Date;

/**
 * A page of the profile screen that follows the delta date chosen in the profile's calendar.
 */
public interface ProfileTab {
    /**
     * Called each time the calendar's delta date changes, with the new date.
     */
    void onDateChanged(Date date);
}
