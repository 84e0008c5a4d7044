/*
 * Caches one leaderboard row's child views; LeaderboardAdapter.getView fills it once per inflated
 * row and keeps it in that row's tag.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.widget.ImageView;
import android.widget.TextView;

import net.galderex.mobile.uicomponents.AnimateProgressIndicator;

public final class LeaderboardViewHolder {
    ImageView currencyIcon;
    AnimateProgressIndicator estimateIndicator;
    TextView estimateValueView;
    ImageView image;
    ImageView premiumIcon;
    TextView valueView;
    TextView vehicleView;
}
