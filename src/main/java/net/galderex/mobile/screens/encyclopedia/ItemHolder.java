/*
 * Holds one leaderboard row's views: six text views, two image views and two progress indicators.
 * It also holds the parameter, container and leaderboard flag given to the constructor; the view
 * fields start null and are not set here.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.galderex.mobile.uicomponents.AnimateProgressIndicator;

final class ItemHolder {
    TextView nameText;
    TextView levelText;
    TextView valueText;
    TextView tierText;
    TextView rankText;
    TextView countText;

    ImageView iconView;
    ImageView flagView;

    AnimateProgressIndicator progressView;
    AnimateProgressIndicator secondaryProgressView;

    VehicleParameter property;
    ViewGroup container;
    boolean leaderboardEnabled;

    public ItemHolder(VehicleParameter property, ViewGroup container, boolean leaderboardEnabled) {
        this.property = property;
        this.container = container;
        this.leaderboardEnabled = leaderboardEnabled;
    }
}
