/*
 * Cached views for province list rows. Group rows use the first two fields and child rows use the
 * rest.
 */
package net.galderex.mobile.screens.clan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ProvinceViewHolder {

    TextView  frontNameView;
    View      dividerView;

    TextView  nameView;
    TextView  revenueView;
    TextView  turnsView;
    ImageView typeIcon;
}
