package net.galderex.mobile.screens.compare;

import android.graphics.Bitmap;

/**
 * One rank field of the ratings comparison: its icon, abbreviation and title, and each player's
 * value and place (null when that player has no rating for the field).
 */
final class RatingRow {
    final Bitmap image;
    final String abbr;
    final String title;
    /**
     * Unboxing any of these four without a null check throws when a player lacks the rating.
     */
    final Float valueLeft;
    final Integer placeLeft;
    final Float valueRight;
    final Integer placeRight;

    RatingRow(Bitmap image, String abbr, String title, Float valueLeft, Integer placeLeft,
              Float valueRight, Integer placeRight) {
        this.image = image;
        this.abbr = abbr;
        this.title = title;
        this.valueLeft = valueLeft;
        this.placeLeft = placeLeft;
        this.valueRight = valueRight;
        this.placeRight = placeRight;
    }
}
