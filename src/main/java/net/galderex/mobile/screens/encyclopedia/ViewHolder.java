/*
 * Caches one wheel row's child views, found once when the row is inflated.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView nation;
    ImageView vehicleClass;
    TextView name;
    TextView tier;
    ImageView image;
}
