/*
 * Builds the display values for one clan ratings row from a clan, its rating and the adapter's
 * context and province map. A clan that has a name gets a styled title, member and province count
 * strings, an emblem URL and its id. Any other clan gets only a disbanded title and leaves those
 * fields null, which the adapter uses to show a plain row. The rating string is set in both cases.
 */
package net.galderex.mobile.screens.globalwar;

import java.text.NumberFormat;
import java.util.List;

import net.galderex.mobile.screens.clansratings.ClanRatingPeriodUtils;
import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRating;
import wgn.api.wotobject.gm20.GM2ClanProvince;

/** Adapter item object */
final class ClanRatingItem {
    CharSequence title;
    String membersCount;
    String provincesCount;
    String emblemUrl;
    Long clanId;
    String rating;

    final SimpleClansRatingsAdapter adapter;

    ClanRatingItem(SimpleClansRatingsAdapter adapter, Clan clan, ClanRating value) {
        this.adapter = adapter;
        if (ClanRatingPeriodUtils.hasName(clan)) {
            title = FormatUtils.formatClanFull(adapter.context,
                    clan,
                    adapter.context.getResources().getColor(R.color.default_color),
                    adapter.context.getResources().getColor(R.color.favorite_list_clan_name));
            List<GM2ClanProvince> provinces = adapter.provincesByClan.get(clan.getClanId());
            // A clan with no entry in the province map counts as zero provinces.
            int provincesCount = provinces == null ? 0 : provinces.size();
            membersCount = FormatUtils.formatMembersAndProvinces(adapter.context, clan.getMembersCount(), null);
            this.provincesCount = FormatUtils.formatMembersAndProvinces(adapter.context, null, provincesCount);
            emblemUrl = clan.getEmblems().getLarge();
            clanId = clan.getClanId();
        } else {
            title = adapter.context.getString(R.string.clan_disbanded_msg);
        }

        // Rounds the rating to a whole number and formats it with the device locale's digit
        // grouping, e.g. 1534.6 becomes "1,535" in an English locale.
        rating = NumberFormat.getInstance().format(Math.round(value.getValue().floatValue()));
    }
}
