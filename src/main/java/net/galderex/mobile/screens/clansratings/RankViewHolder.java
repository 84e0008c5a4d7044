/*
 * Caches the five child views of a rank row; ClanRankAdapter stores it in the row's tag.
 */
package net.galderex.mobile.screens.clansratings;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {
    ImageView rankIcon;
    TextView rankName;
    TextView place;
    TextView value;
    TextView delta;

    private RankViewHolder() {}

    RankViewHolder(byte b) {
        this();
    }
}
