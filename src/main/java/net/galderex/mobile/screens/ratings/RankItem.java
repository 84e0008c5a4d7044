/*
 * Turns one rating container for a rank field into a ratings row. The row holds an icon picked per
 * field, the field's full and short titles, the formatted value, the ordinal place and the signed
 * rank change.
 */
package net.galderex.mobile.screens.ratings;

import android.content.Context;

import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType.RankField;

final class RankItem {
    final RatingsAdapter adapter;
    RankField field;
    int iconRes;
    String name;
    String shortName;
    CharSequence value;
    CharSequence place;
    CharSequence delta;

    /**
     * The container c is dereferenced without a null check, so callers must pass only containers
     * that exist. RatingsAdapter does this by skipping missing keys.
     */
    RankItem(RatingsAdapter adapter2, RankField field2, RatingContainer c) {
        this.adapter = adapter2;
        this.field = field2;
        switch (field2) {
            case GLOBAL_RATING:
                this.iconRes = R.drawable.private_rating;
                break;
            case FRAGS_COUNT:
                this.iconRes = R.drawable.frags;
                break;
            case SPOTTED_COUNT:
                this.iconRes = R.drawable.spotted;
                break;
            case DAMAGE_DEALT:
                this.iconRes = R.drawable.damage;
                break;
            case BATTLES_COUNT:
                this.iconRes = R.drawable.battles;
                break;
            case WINS_RATIO:
                this.iconRes = R.drawable.win_lose_ratio;
                break;
            case SURVIVED_RATIO:
                this.iconRes = R.drawable.survived;
                break;
            case FRAGS_AVG:
                this.iconRes = R.drawable.frg_avg;
                break;
            case SPOTTED_AVG:
                this.iconRes = R.drawable.spotted_avg;
                break;
            case DAMAGE_AVG:
                this.iconRes = R.drawable.dmg_avg;
                break;
            case XP_AMOUNT:
                this.iconRes = R.drawable.exp;
                break;
            case XP_MAX:
                this.iconRes = R.drawable.exp_max;
                break;
            case XP_AVG:
                this.iconRes = R.drawable.exp_avg;
                break;
            case CAPTURE_POINTS:
                this.iconRes = R.drawable.base_capture;
                break;
            case HITS_RATIO:
                this.iconRes = R.drawable.hits;
                break;
            // Fields without their own drawable fall back to the ic_no_clan icon.
            default:
                this.iconRes = R.drawable.ic_no_clan;
                break;
        }
        Context context = adapter2.context;
        this.name = context.getString(ResourceMapper.getRatingTitleRes(field2));
        this.shortName = context.getString(ResourceMapper.getRatingAbbrRes(field2));
        if (c.getValue() != null) {
            // The adapter's shared formatter renders the value; a missing value shows as an em
            // dash.
            this.value = adapter2.formatter.formatFloat(c.getValue().floatValue());
        } else {
            this.value = "—";
        }
        if (c.getRank() != null) {
            // Without a rank, place stays null, and RatingsAdapter uses that to hide the place
            // view.
            this.place = FormatUtils.formatOrdinal(context, c.getRank().intValue());
        }
        // A missing or zero change becomes an empty string rather than null, so the delta view is
        // cleared when a recycled row is rebound.
        if (c.getRankDelta() == null || c.getRankDelta().intValue() == 0) {
            this.delta = "";
        } else {
            this.delta = FormatUtils.formatDelta(context, (long) c.getRankDelta().intValue());
        }
    }
}
