/*
 * Callback through which a profile tab receives the newly selected delta date.
 */
package net.galderex.mobile.screens.profile;

import java.util.Date;

/**
 * @see {@link net.galderex.mobile.screens.profile.ProfileFragment}
 */
public interface DateListener {

    void onDateSelected(Date date);

}
