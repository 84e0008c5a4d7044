/*
 * Sets a plus drawable for an UP rate and a minus drawable for DOWN, using the disabled variant
 * when active is false; any other rate leaves the image unchanged, and a null rate throws.
 */
package net.galderex.mobile.screens.quotations;

import android.widget.ImageView;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.wargag.WargagRate;

public final class RateIconHelper {

    public static void setRateIcon(final ImageView imageView, final WargagRate rate, boolean active) {
        switch (rate) {
            case UP:
                imageView.setImageResource(active ? R.drawable.plus : R.drawable.plus_disable);
                break;
            case DOWN:
                imageView.setImageResource(active ? R.drawable.minus : R.drawable.minus_disable);
                break;
        }
    }

}
