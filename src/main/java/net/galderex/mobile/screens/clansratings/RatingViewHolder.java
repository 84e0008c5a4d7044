/*
 * Holds the views of either a group header (rankImage, rankName) or a clan row (the other fields);
 * one class serves both layouts.
 */
package net.galderex.mobile.screens.clansratings;

import android.widget.ImageView;
import android.widget.TextView;

final class RatingViewHolder {
    ImageView icon;
    TextView clanAdditionalInfo;
    TextView clanInfo;
    TextView position;
    ImageView rankImage;
    TextView rankName;
    TextView value;

    private RatingViewHolder() {
    }

    RatingViewHolder(byte marker) {
        this();
    }
}
