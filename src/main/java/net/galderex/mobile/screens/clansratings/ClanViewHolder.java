/*
 * Caches the child views of one best-clans row so a recycled row can be rebound without looking up
 * its views again. The byte constructor calls the private one.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ClanViewHolder {
    TextView nameView;
    TextView deltaIconView;
    TextView placeDeltaView;
    TextView placeView;
    TextView valueView;
    TextView valueDeltaView;
    ImageView placeIconView;
    ImageView emblemView;
    View rootView;

    private ClanViewHolder() {}

    ClanViewHolder(byte b) {
        this();
    }
}
