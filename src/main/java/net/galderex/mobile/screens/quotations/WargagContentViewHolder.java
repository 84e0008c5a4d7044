/*
 * Groups the picture, title, rating and date views of one content row, all set through the
 * constructor.
 */
package net.galderex.mobile.screens.quotations;

import android.widget.ImageView;
import android.widget.TextView;

final class WargagContentViewHolder {
  ImageView picture;
  TextView title;
  TextView rating;
  TextView date;

  WargagContentViewHolder(ImageView picture, TextView title, TextView rating, TextView date) {
    this.picture = picture;
    this.title = title;
    this.rating = rating;
    this.date = date;
  }
}
