/*
 * Child views of one clan row, stored as the row's tag so a recycled row skips findViewById.
 */
package net.galderex.mobile.screens.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ClanViewHolder {
    TextView clanInfo;

    ImageView icon;

    View favoriteButton;

    TextView militaryText;

    TextView additionalText;
}
