/*
 * Caches one friend row's views so FriendsAdapter looks them up only when a row is inflated. It is
 * stored as the row's tag.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    TextView clanName;
    TextView playerName;
    TextView winPercent;
    TextView battles;
    TextView rank;
    ImageView emblem;
}
