/*
 * Holds the views of one vehicle row so that they are looked up once and then reused.
 */
package net.galderex.mobile.screens.compare;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView battlesView;
    TextView winsView;
    TextView titleView;
    ImageView masteryView;
    ImageView classIconView;
    ImageView iconView;
    TextView tierView;
    ImageView nationIconView;

    private ViewHolder() {
    }

    /**
     * The byte argument is never read; this constructor only delegates to the private one.
     */
    ViewHolder(byte b) {
        this();
    }
}
