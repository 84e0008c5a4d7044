/*
 * Builds the rows of the clan battles list widget from entries, which both getCount and getViewAt
 * read. Each row shows the battle's provinces, start time, type, arenas and the first province's
 * top vehicle tier. A row gets a click fill-in intent when its entry has exactly one province.
 */
package net.galderex.mobile.widget.clan;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.galderex.mobile.util.Prefs;
import net.galderex.mobile.util.RomanNumerals;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Arena;
import wgn.api.wotobject.ClanBattle;
import wgn.api.wotobject.ClanBattleType;
import wgn.api.wotobject.Province;

final class ClanBattlesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Formats start times as hour:minute on a 24-hour clock, in the device's default time zone.
     */
    private final SimpleDateFormat timeFormat;
    private final List<ClanBattleEntry> entries;
    private final int appWidgetId;
    final ClanBattlesListService service;

    private Context context;

    public ClanBattlesRemoteViewsFactory(ClanBattlesListService service, Context context, Intent intent) {
        this.service = service;
        timeFormat = new SimpleDateFormat("HH:mm");
        entries = new ArrayList<>();
        this.context = context;
        // Widget id comes from the adapter intent and is 0 when the extra is absent.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    @Override
    public void onCreate() { /* UNUSED */ }

    @Override
    public void onDataSetChanged() {
        Prefs.loadString(context, "KEY_WIDGET_CLAN_BATTLES_MAP", null);
        Prefs.loadBoolean(context, "KEY_WIDGET_USE_CACHE_CLAN_BATTLES", true);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Positions at or past the end return null instead of throwing.
        if (entries.size() > position) {
            ClanBattleEntry entry = entries.get(position);
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_list_item_clan_battles);
            ClanBattle battle = entry.battle;
            // Values of the battle's own province map, joined one per line.
            view.setTextViewText(R.id.province_name, TextUtils.join("\n", battle.getProvinces().values()));

            // A time of 0 shows as --:--; any other value is read as epoch seconds, so 3600
            // becomes 3,600,000 ms, which is 01:00 UTC before conversion to the local zone.
            if (battle.getTime() == 0) {
                view.setTextViewText(R.id.battle_start_time, "--:--");
            } else {
                Date date = new Date(battle.getTime() * 1000);
                view.setTextViewText(R.id.battle_start_time, timeFormat.format(date));
            }
            ClanBattleType type = battle.getType();
            int battleType;
            // Types other than the three listed are logged and fall back to resource id 0.
            switch (type) {
                case FOR_PROVINCE:
                    battleType = R.string.battle_for_province;
                    break;
                case MEETING:
                    battleType = R.string.meeting_battle;
                    break;
                case LANDING:
                    battleType = R.string.landing_battle;
                    break;
                default:
                    timber.log.Timber.d("getClanBattleTypeRes return 0");
                    battleType = 0;
            }
            view.setTextViewText(R.id.battle_type, context.getString(battleType));

            List<String> arenas = new ArrayList<>();
            for (Arena arena : battle.getArenas()) {
                arenas.add(arena.getLocalizedName());
            }
            // Arena names are joined with the localized alternative word between them, each side
            // padded by one space, so two arenas read as first, word, second.
            view.setTextViewText(R.id.battle_map, TextUtils.join(" " + context.getString(R.string.provinces_battle_map_alternative) + " ", arenas));
            // Tier is taken from the first province only and converted by RomanNumerals.toRoman.
            view.setTextViewText(R.id.max_tier, RomanNumerals.toRoman(entry.provinces.get(0).getVehicleMaxTier()));

            // Only single-province entries get a fill-in intent; its province id and map extras
            // merge into the provider's ACTION_OPEN_CLAN_BATTLE template set on the list.
            if (entry.provinces != null && entry.provinces.size() == 1) {
                Province province = entry.provinces.get(0);
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PROVINCE_ID", province.getProvinceId());
                intent.putExtra("EXTRA_PROVINCE_MAP", province.getMapId());
                view.setOnClickFillInIntent(R.id.clan_battle_view, intent);
            }

            return view;
        }
        return null;

    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, and hasStableIds returns false, so the host does not keep
        // them across data changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }
}
