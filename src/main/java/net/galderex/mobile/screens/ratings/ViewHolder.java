/*
 * Caches the child views of one ratings row so getView can skip repeated lookups.
 */
package net.galderex.mobile.screens.ratings;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView icon;
    TextView name;
    TextView place;
    TextView shortName;
    TextView value;
    TextView delta;

    ViewHolder() {
    }
}
