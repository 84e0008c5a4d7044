/*
 * Plain holder for a vehicle header's views: one progress indicator, two text views and four image
 * views, with no logic of its own.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.widget.ImageView;
import android.widget.TextView;

import net.galderex.mobile.uicomponents.AnimateProgressIndicator;

public final class VehicleHeaderViews {
    AnimateProgressIndicator progressIndicator;
    TextView nameView;
    ImageView iconView;
    ImageView markView;
    TextView valueView;
    ImageView helpIcon;
    ImageView lockIcon;
}
