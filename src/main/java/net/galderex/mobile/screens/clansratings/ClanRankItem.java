/*
 * Turns one rank field and its rating into display text for a rank row. Icon and name come from
 * resources mapped from the field. The value is formatted, the place is written as an ordinal and
 * the place change as a delta.
 */
package net.galderex.mobile.screens.clansratings;

import android.content.Context;

import java.text.NumberFormat;

import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;

import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRating;

final class ClanRankItem {
    ClanRankField field;
    int iconRes;
    String name;
    CharSequence value;
    CharSequence place;
    CharSequence delta;

    ClanRankItem(Context context, ClanRankField aField, ClanRating rating, NumberFormat numberFormat, StatFormatter statFormatter,
            byte b) {
        this(context, aField, rating, numberFormat, statFormatter);
    }

    private ClanRankItem(Context context, ClanRankField aField, ClanRating rating, NumberFormat numberFormat, StatFormatter statFormatter) {
        field = aField;
        iconRes = ResourceMapper.getClanRatingsRankImageRes(aField);
        name = context.getString(ResourceMapper.getClanRatingsRankStringRes(aField));
        // A missing value or place shows a dash styled by the stat formatter instead of a number.
        if (rating.getValue() != null) {
            // The value is rounded before formatting, so 1520.6 shows as 1521.
            value = numberFormat.format(Math.round(rating.getValue().floatValue()));
        } else {
            value = statFormatter.applyDelimiterColor("\u2014");
        }
        if (rating.getPlace() != null) {
            place = FormatUtils.formatOrdinal(context, rating.getPlace().intValue());
        } else {
            place = statFormatter.applyDelimiterColor("\u2014");
        }

        // A zero change is treated like a missing one and leaves the delta text empty.
        if (rating.getPlaceDelta() != null && rating.getPlaceDelta() != 0L) {
            delta = FormatUtils.formatDelta(context, rating.getPlaceDelta().longValue());
        } else {
            delta = "";
        }
    }
}
