/*
 * Builds the display values for one clan row in the best-clans list from the clan and its current
 * rating. An optional earlier rating gives the value change. A clan without a name is shown as
 * disbanded, with no members text, emblem or id.
 */
package net.galderex.mobile.screens.clansratings;

import java.text.NumberFormat;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRating;

final class ClanRatingItem {
    String emblemUrl;

    CharSequence name;

    Long clanId;

    String membersText;

    CharSequence place;

    int placeIcon;

    final BestClansAdapter adapter;

    CharSequence placeDelta;

    CharSequence value;

    CharSequence valueDelta;

    ClanRatingItem(BestClansAdapter aAdapter, Clan clan, ClanRating current, ClanRating last, byte b) {
        this(aAdapter, clan, current, last);
    }

    private ClanRatingItem(BestClansAdapter aAdapter, Clan clan, ClanRating current, ClanRating last) {
        adapter = aAdapter;
        if (ClanRatingPeriodUtils.hasName(clan)) {
            name = FormatUtils.formatClanFull(adapter.context, clan, adapter.context.getResources().getColor(R.color.default_color),
                    adapter.context.getResources().getColor(R.color.favorite_list_clan_name));
            membersText = FormatUtils.formatMembersAndProvinces(adapter.context, clan.getMembersCount(), null);
            emblemUrl = clan.getEmblems().getLarge();
            clanId = clan.getClanId();
        } else {
            name = adapter.context.getString(R.string.clan_disbanded_msg);
        }
        // Place and value are read without null checks, so current must carry both.
        place = adapter.imageLoader.formatLong(current.getPlace().longValue());
        // Only places 1 to 3 get a badge, with place 1 mapping to badge index 0. Other places
        // leave placeIcon at 0.
        if (current.getPlace() <= 3L) {
            placeIcon = ResourceMapper.getTopBadgeImageRes(current.getPlace().intValue() - 1);
        }
        int valueInt = Math.round(current.getValue().floatValue());
        value = NumberFormat.getInstance().format(valueInt);

        Long lPlaceDelta = current.getPlaceDelta();
        // A missing or zero place change leaves placeDelta null.
        if (lPlaceDelta != null && lPlaceDelta != 0L) {
            placeDelta = FormatUtils.formatDelta(adapter.context, lPlaceDelta.longValue());
        }

        //Если нет данных для сравнения – ничего не показываем.
        if (last != null && last.getValue() != null) {
            // The difference is rounded after subtracting, so 1520.6 minus 1500.2 gives 20. A
            // rounded difference of 0 leaves valueDelta null.
            int valueDeltaInt = Math.round(current.getValue().floatValue() - last.getValue().floatValue());
            if (valueDeltaInt != 0) {
                valueDelta = FormatUtils.formatDelta(adapter.context, valueDeltaInt);
            }
        }
    }
}
