/*
 * Caches a child row's views once per inflation; step rows fill the side icons, other rows the
 * title.
 */
package net.galderex.mobile.screens.compare;

import android.widget.ImageView;
import android.widget.TextView;

final class AchievementViewHolder {
    TextView titleView;
    TextView leftValue;
    TextView rightValue;
    ImageView achievementIcon;
    ImageView leftIcon;
    ImageView rightIcon;

    AchievementViewHolder() {
    }
}
