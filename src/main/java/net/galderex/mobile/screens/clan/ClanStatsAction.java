/*
 * Receives the clan members' accounts keyed by account id and fills the clan summary's averages
 * and the commander's win rate. The totals come from ClanStatistics, which works on the clan and
 * the map together. When the total battle count is zero, the win rate, average experience and
 * average damage show a colored dash instead of numbers. The four average views are rewritten, and
 * the win rate faded in, only when the new win-rate text differs from the text already shown, so a
 * repeat of the same result causes no flicker.
 */
package net.galderex.mobile.screens.clan;

import android.os.Build;

import java.text.NumberFormat;
import java.util.Map;

import net.galderex.mobile.screens.favorites.ClanStatistics;

import rx.functions.Action1;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.account.WotAccount;

final class ClanStatsAction implements Action1<Object> {

    final ClanSummaryFragment2 fragment;
    final Clan clan;

    ClanStatsAction(final ClanSummaryFragment2 fragment, final Clan clan) {
        this.fragment = fragment;
        this.clan = clan;
    }

    public final void call(final Object playersAccounts) {

        final Map<Long, WotAccount> players = (Map<Long, WotAccount>) playersAccounts;

        final float winRate = ClanStatistics.calculateWinRate(clan, players);
        final int battles = ClanStatistics.totalBattles(clan, players);
        final int avgBattles = ClanStatistics.averageBattles(clan, players);
        final int avgExp = ClanStatistics.averageXp(clan, players);
        final int avgDamage = ClanStatistics.averageDamage(clan, players);

        final NumberFormat formatter = NumberFormat.getInstance();
        // The average battle count is formatted in the default locale and is shown as a number
        // even when there are no battles.
        final String avgBattlesString = formatter.format(avgBattles);

        // winRate is scaled by 100 before percent formatting, so a ratio of 0.53 is passed as 53.
        final CharSequence winRateText = (battles == 0)
                ? fragment.valueFormatter.applyDelimiterColor("\u2014") : fragment.valueFormatter.formatPercentFloat(100 * winRate).toString();

        final CharSequence avgExperienceText = (battles == 0)
                ? fragment.valueFormatter.applyDelimiterColor("\u2014") : NumberFormat.getInstance().format(avgExp);

        final CharSequence avgDamageText = (battles == 0)
                ? fragment.valueFormatter.applyDelimiterColor("\u2014") : NumberFormat.getInstance().format(avgDamage);

        // Only the win-rate text is compared; the other three views are updated only together with
        // it.
        if (!winRateText.equals(fragment.avgWinRateView.getText())) {
            fragment.avgWinRateView.setText(winRateText);
            fragment.avgBattlesView.setText(avgBattlesString);
            fragment.avgExperienceView.setText(avgExperienceText);
            fragment.avgDamageView.setText(avgDamageText);

            // View property animation needs API level 14 or later; on older devices the text just
            // appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                fragment.avgWinRateView.setAlpha(0.0f);
                fragment.avgWinRateView.animate()
                        .alpha(1.0f)
                        .setDuration(300)
                        .setInterpolator(ClanSummaryFragment2.accelerateInterpolator)
                        .start();
            }
        }

        // The commander line is updated only when the commander is among the returned accounts;
        // otherwise it keeps its previous text.
        final WotAccount commanderAccount = players.get(fragment.commanderAccountId);
        if (commanderAccount != null) {
            final CharSequence winRatePercentText = fragment.valueFormatter.formatPercentRatio(
                    (long) commanderAccount.getStatistics().getAllStatistic().getWins(),
                    (long) commanderAccount.getStatistics().getAllStatistic().getBattles());
            fragment.commanderWinRateView.setText(winRatePercentText);
        }
    }
}
