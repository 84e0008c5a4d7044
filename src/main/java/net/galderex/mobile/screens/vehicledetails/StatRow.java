/*
 * Describes one statistics row: its label and icon resources and its target container. Highlighted
 * rows get a plain colour background instead of a divider. The value and delta views are set when
 * the row is inflated.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.view.ViewGroup;
import android.widget.TextView;

public final class StatRow {
    public TextView valueView;
    public TextView deltaView;
    public int labelRes;
    public ViewGroup container;
    public boolean highlighted;
    public int iconRes;

    public StatRow(final int labelRes, final int iconRes, final ViewGroup container,
                   final boolean highlighted) {
        this.labelRes = labelRes;
        this.container = container;
        this.highlighted = highlighted;
        this.iconRes = iconRes;
    }
}
