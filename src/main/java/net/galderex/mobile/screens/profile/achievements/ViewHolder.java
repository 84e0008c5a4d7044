/*
 * Cached views for a list row: header rows use the two text views, cell rows use the cells array.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.widget.TextView;

final class ViewHolder {
    TextView titleView;
    TextView countView;
    public AchievementView[] cells;
}
