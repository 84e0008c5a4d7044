/*
 * Caches the seven views of one compare rating row, so RatingsAdapter looks them up only once per
 * inflated row.
 */
package net.galderex.mobile.screens.compare;

import android.widget.ImageView;
import android.widget.TextView;

final class RatingViewHolder {
    TextView abbr;
    ImageView image;
    TextView placeLeft;
    TextView placeRight;
    TextView title;
    TextView valueLeft;
    TextView valueRight;
    
    private RatingViewHolder() {}
    
    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    RatingViewHolder(byte marker) {
        this();
    }
}
