/*
 * Groups the views of one rating list row. The fields are package-private and are set by code
 * outside this class.
 */
package net.galderex.mobile.screens.ratings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RatingRowHolder {
    TextView position;
    TextView rank;
    ImageView badge;
    ImageView icon;
    TextView name;
    TextView battles;
    TextView winRate;
    TextView score;
    View divider;
    View background;
    View highlight;
}
