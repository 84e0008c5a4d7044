/*
 * Display data for one clan row in the ratings expandable list, computed once when the row is
 * built.
 */
package net.galderex.mobile.screens.clansratings;

import java.text.NumberFormat;

import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRating;

final class ClanRow {
    final ClanRatingsExpandableAdapter adapter;
    Long clanId;
    String emblemUrl;
    String membersText;
    String ratingText;
    CharSequence title;

    /**
     * A clan with a name gets a two-colour full title, member text, a large emblem URL and its id.
     * Otherwise only the disbanded message is set and the other fields stay null, which the
     * adapter treats as a row that cannot be clicked.
     */
    private ClanRow(ClanRatingsExpandableAdapter adapter, Clan clan, ClanRating rating) {
        this.adapter = adapter;
        if (ClanRatingPeriodUtils.hasName(clan)) {
            this.title = FormatUtils.formatClanFull(adapter.context, clan, adapter.context.getResources().getColor(
                            R.color.default_color),
                    adapter.context.getResources().getColor(R.color.favorite_list_clan_name));
            this.membersText = FormatUtils.formatMembersAndProvinces(adapter.context, clan.getMembersCount(), null);
            this.emblemUrl = clan.getEmblems().getLarge();
            this.clanId = clan.getClanId();
        } else {
            this.title = adapter.context.getString(R.string.clan_disbanded_msg);
        }
        // The value is rounded to the nearest integer and grouped for the default locale, for
        // example 1234.6 becomes 1,235 in an English locale.
        this.ratingText = NumberFormat.getInstance().format(Math.round(rating.getValue().floatValue()));
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    ClanRow(ClanRatingsExpandableAdapter adapter, Clan clan, ClanRating rating, byte marker) {
        this(adapter, clan, rating);
    }
}
