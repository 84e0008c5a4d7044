package net.galderex.mobile.screens.clan;

import android.text.TextUtils;
import android.text.format.DateUtils;

import logging.core.ErrorLogger;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.FormatUtils;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.gm20.GM2ClanBattle;
import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * Holds information about one scheduled clan battle, includes both
 * battles without province information and battles with it.
 */
final class ClanBattleItem {
	
	final ClanBattlesData owner;
	
	String frontId;
	
	String provinceId;
	
	/**
	 * Name of province, empty if neither the battle nor the
	 * province provides one.
	 */
	String provinceName;
	
	String emblemUrl;
	
	String typeText;
	
	int iconRes;
	
	String timeText;
	
	String dateText;
	
	public ClanBattleItem(ClanBattlesData owner, GM2ClanBattle battle, GM2ClanProvince province, Clan clan) {
		this.owner = owner;
		
		frontId = battle.getFrontId();
		provinceId = battle.getProvinceId();
		
		if (TextUtils.isEmpty(battle.getProvinceName())) {
			// Falls back to the province's name, then to an empty string, so provinceName is never
			// null.
			provinceName = (province != null && province.getProvinceName() != null) ? province.getProvinceName() : "";
		} else {
			provinceName = battle.getProvinceName();
		}
		
		// A missing clan or missing emblems leaves the URL null.
		emblemUrl =	(clan == null || clan.getEmblems() == null) ? null : clan.getEmblems().getLarge();
		typeText = FormatUtils.formatBattleType(owner.context, battle.getType());
		
		// Icon for the battle type, 0 if the type is unknown.
		GM2ClanBattle.BattleType type = battle.getType();
		// 0 means no drawable, for unknown and null types alike.
		int icon = 0;
		if (type != null) {
			switch (type) {
				case ATTACK:
					icon = R.drawable.ic_clan_battles_attack;
					break;
				case DEFENCE:
					icon = R.drawable.ic_clan_battles_defence;
					break;
				default:
					ErrorLogger.debug("getGM2ClanBattleImageResId return 0");
					break;
			}
		} else {
			ErrorLogger.debug("getGM2ClanBattleImageResId return 0");
		}
		iconRes = icon;
		
		// The battle time is in seconds; it is multiplied by 1000L so the product is computed as a
		// long.
		long timeInMillis = battle.getTime() * 1000L;
		timeText = owner.timeFormat.format(timeInMillis);
		// Battles on the current day show a localized "today" label instead of a date.
		if (DateUtils.isToday(timeInMillis)) {
			dateText = owner.context.getString(R.string.players_timeline_today);
		} else {
			dateText = owner.dateFormat.format(timeInMillis);
		}
	}
}
