/*
 * Turns clan reserve data into display pieces: a drawable for each reserve type and a localized
 * description built from the in-stock bonus values. Bonus values are taken by position, in the
 * array order of the bonusValues collection, and each is rendered by formatBonusValue as a whole
 * percentage. Types without a case get icon 0 and an empty description.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.WotClanReserve;
import wgn.api.wotobject.WotClanReserveBonusValue;
import wgn.api.wotobject.WotClanReserveInStock;

public final class ReserveFormatter {

    public static int getReserveIcon(WotClanReserve reserve) {
        switch (reserve.type) {
        case BATTLE_PAYMENTS:
            return R.drawable.battle_payments;
        case MILITARY_MANEUVERS:
            return R.drawable.military_maneuvers;
        case TACTICAL_TRAINING:
            return R.drawable.tactical_training;
        case ADDITIONAL_BRIEFING:
            return R.drawable.additional_briefing;
        default:
            return 0;

        }
    }

    public static String getReserveDescription(Context context, WotClanReserve reserve,
            WotClanReserveInStock inst) {
        WotClanReserveBonusValue iterValue;
        String[] keyToResult;
        switch (reserve.type) {
        case BATTLE_PAYMENTS:
            // At least two bonus values are needed: the first and second fill the resource's
            // format arguments in that order.
            iterValue = (WotClanReserveBonusValue) inst.bonusValues.toArray()[0];
            WotClanReserveBonusValue iterValue2 = (WotClanReserveBonusValue) inst.bonusValues
                    .toArray()[1];
            return context.getString(R.string.clan_reserves_bonus_1, formatBonusValue(iterValue),
                    formatBonusValue(iterValue2));
        case MILITARY_MANEUVERS:
            iterValue = (WotClanReserveBonusValue) inst.bonusValues.toArray()[0];
            // This text is filled by literal replacement rather than format arguments, so every
            // "$s" becomes the formatted value.
            String string = context.getString(R.string.clan_reserves_bonus_2);
            keyToResult = new String[] {
                "$s", formatBonusValue(iterValue)
            };
            int keyToResultLength = keyToResult.length;
            // keyToResult holds key/value pairs, so the loop steps by two; with one pair it runs
            // once.
            for (int refresh_i = 0; refresh_i < keyToResultLength; refresh_i += 2) {
                string = string.replace(keyToResult[refresh_i], keyToResult[refresh_i + 1]);
            }
            return string;
        case TACTICAL_TRAINING:
            iterValue = (WotClanReserveBonusValue) inst.bonusValues.toArray()[0];
            string = context.getString(R.string.clan_reserves_bonus_3);
            keyToResult = new String[] {
                "$s", formatBonusValue(iterValue)
            };
            keyToResultLength = keyToResult.length;
            for (int refresh_i = 0; refresh_i < keyToResultLength; refresh_i += 2) {
                string = string.replace(keyToResult[refresh_i], keyToResult[refresh_i + 1]);
            }
            return string;
        case ADDITIONAL_BRIEFING:
            // The first value is labelled pay and the second xp, so both must be present in the
            // collection.
            WotClanReserveBonusValue pay = (WotClanReserveBonusValue) inst.bonusValues.toArray()[0];
            WotClanReserveBonusValue xp = (WotClanReserveBonusValue) inst.bonusValues.toArray()[1];
            return context.getString(R.string.clan_reserves_bonus_4, formatBonusValue(pay),
                    formatBonusValue(xp));
        default:
            return "";

        }
    }

    private static String formatBonusValue(WotClanReserveBonusValue bonusValue) {
        // A fraction becomes a rounded percent: 0.15 gives 15.000000000000002, which prints as
        // 15%. A null value prints an em dash.
        return bonusValue != null ? String.format("%.0f%%", bonusValue.value * 100.0) : Character
                .toString('\u2014');
    }
}
