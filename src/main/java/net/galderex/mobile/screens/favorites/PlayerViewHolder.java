/*
 * Caches a row's child views. FavoritePlayersAdapter.getView stores it in the row's tag so
 * recycled rows skip repeated lookups.
 */
package net.galderex.mobile.screens.favorites;

import android.widget.ImageView;
import android.widget.TextView;

final class PlayerViewHolder {
    ImageView clanIconView;
    ImageView indicatorView;
    TextView nameView;
    TextView lastBattleView;
    TextView winsView;
    TextView battlesView;

    PlayerViewHolder() {
    }
}
