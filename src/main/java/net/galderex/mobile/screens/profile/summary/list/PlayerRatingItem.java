package net.galderex.mobile.screens.profile.summary.list;

import wgn.api.wotobject.RatingsType;

/**
 * Display data for one rating row; value, place and delta are preformatted text, and a null place
 * hides its view.
 */
public class PlayerRatingItem {
    public RatingsType.RankField rankField;
    int rankIconRes;
    String rankName;
    String rankShortName;
    CharSequence value;
    CharSequence place;
    CharSequence delta;
}
