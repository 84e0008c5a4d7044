/*
 * Turns one account's statistics for a chosen battle mode into display rows, and into
 * per-statistic differences against a dated snapshot. Both methods walk the same column list,
 * picked by getColumnIds for the StatsMode. They pull the BattleModeStatistic through
 * StatisticsUtils and format numbers through one shared StatFormatter. buildRows keeps only
 * statistics that produced text and tags each row with its string-resource id as deltaKey.
 * buildComparison returns a map keyed by every column id, so a row's comparison can be looked up
 * by that id. When the current battle count is zero, a dash is shown instead of numbers.
 */
package net.galderex.mobile.screens.profile.detail;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.BattleMode;
import net.galderex.mobile.screens.profile.StatisticsUtils;
import net.galderex.mobile.screens.profile.StatsColumns;
import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.BattleModeStatistic;
import wgn.api.wotobject.SliceStatistic;
import wgn.api.wotobject.account.WotAccount;

/**
 * Classe destinée à construire l'objet {@link SummaryDetailItem} pour chaque vue de {@link WotAccount}.
 * 
 */
final class StatsRowBuilder {

  /**
   * Created once from the constructor's Context; its context field is also reused to style the
   * dash placeholder.
   */
  private StatFormatter formatter;

  StatsRowBuilder(Context context) {
    formatter = new StatFormatter(context);
  }

  /**
   * Construit les items correspondants au mode donné pour le {@link WotAccount} fourni.
   * 
   * @return Une liste d'items correspondants aux données du {@link WotAccount} avec le {@link BattleMode} donné
   */
  final List<SummaryDetailItem> buildRows(StatsMode mode, WotAccount account, BattleMode battleMode) {

    // Rows are appended as the column list is walked, so the returned list follows column order.
    final List<SummaryDetailItem> summaryStats = new ArrayList<SummaryDetailItem>();

    List<Integer> columns = getColumnIds(mode);
    Map<Integer, Integer> icons;
    // The icon map is chosen by the same mode test as the columns. A null mode falls to the last
    // branch and gets the overall icons and columns, but no mode branch in the loop matches it, so
    // the result is an empty list.
    if (mode == StatsMode.OVERALL) {

      icons = StatsColumns.overallIcons;

    } else if (mode == StatsMode.AVERAGE) {

      icons = StatsColumns.averageIcons;

    } else if (mode == StatsMode.MAX) {

      icons = StatsColumns.maxIcons;

    } else {

      icons = StatsColumns.overallIcons;

    }

    // Ids that a mode's switch does not handle leave value null and produce no row, for example
    // any id outside the three cases of the MAX switch.
    for (final Integer key : columns) {
      CharSequence value = null;
      if (mode == StatsMode.OVERALL) {
        // Fetched inside the loop for every column with the same arguments. When it returns null,
        // no column gets a value and the result is empty.
        BattleModeStatistic bm = StatisticsUtils.getBattleModeStatistic(account, battleMode);
        if (bm != null) {
          // We check if there are values to be displayed
          if (bm.getBattles() == 0) {
            // There is no value to display
            value = StatFormatter.applyTextAppearance(formatter.context, "\u2014");
          } else {
            // Overall values are raw totals, except survival and victories. formatPercentRatio
            // builds those from a count over battles, for example 30 wins in 60 battles. The hit
            // ratio comes as a percentage from getHitsPercents.
            switch (key) {
              case R.string.personal_rating_long:
                // The global rating comes from the account itself and ignores battleMode.
                value = formatter.formatLong(account.getGlobalRating());
                break;
              case R.string.battles_survived:
                value = formatter.formatPercentRatio((long) bm.getSurvivedBattles(), (long) bm.getBattles());
                break;
              case R.string.total_battles:
                value = formatter.formatLong(bm.getBattles());
                break;
              case R.string.total_victories:
                value = formatter.formatPercentRatio((long) bm.getWins(), (long) bm.getBattles());
                break;
              case R.string.experience:
                value = formatter.formatLong(bm.getXp());
                break;
              case R.string.max_experience:
                value = formatter.formatLong(bm.getMaxXp());
                break;
              case R.string.trees_cut:
                // Trees cut is read from the account's overall statistics rather than the selected
                // battle mode, so it is the same whatever battleMode is passed.
                value = formatter.formatLong(account.getStatistics().getTreesCut());
                break;
              case R.string.total_detected:
                value = formatter.formatLong(bm.getSpotted());
                break;
              case R.string.total_destroyed:
                value = formatter.formatLong(bm.getFrags());
                break;
              case R.string.hit_ratio:
                value = formatter.formatPercentValue(bm.getHitsPercents());
                break;
              case R.string.capture_points:
                value = formatter.formatLong(bm.getCapturePoints());
                break;
              case R.string.defense_points:
                value = formatter.formatLong(bm.getDroppedCapturePoints());
                break;
              case R.string.tanking_factor:
                value = formatter.formatFloat(bm.getTankingFactor());
                break;
              case R.string.damage_caused:
                value = formatter.formatLong(bm.getDamageDealt());
                break;
              default:
                break;
            }
          }
        }
      } else if (mode == StatsMode.AVERAGE) {
        // Same lookup as OVERALL. The AVERAGE and MAX branches repeat the null and zero-battle
        // checks before any division.
        BattleModeStatistic bm = StatisticsUtils.getBattleModeStatistic(account, battleMode);
        if (bm != null) {
          if (bm.getBattles() == 0) {
            // There is no value to display
            value = StatFormatter.applyTextAppearance(formatter.context, "\u2014");
          } else {
            // Averages divide totals by battles as float, for example 12000 xp over 8 battles
            // gives 1500.0. The zero-battle test above keeps the divisor non-zero. The assisted
            // and blocked damage figures are passed through unchanged.
            switch (key) {
              case R.string.experience:
                value = formatter.formatFloat(bm.getXp() / (float) bm.getBattles());
                break;
              case R.string.trees_cut:
                // Account-wide trees cut is divided by the battles of the selected mode only.
                value = formatter.formatFloat(account.getStatistics().getTreesCut() / (float) bm.getBattles());
                break;
              case R.string.total_detected:
                value = formatter.formatFloat(bm.getSpotted() / (float) bm.getBattles());
                break;
              case R.string.total_destroyed:
                value = formatter.formatFloat(bm.getFrags() / (float) bm.getBattles());
                break;
              case R.string.capture_points:
                value = formatter.formatFloat(bm.getCapturePoints() / (float) bm.getBattles());
                break;
              case R.string.defense_points:
                value = formatter.formatFloat(bm.getDroppedCapturePoints() / (float) bm.getBattles());
                break;
              case R.string.damage_caused:
                value = formatter.formatFloat(bm.getDamageDealt() / (float) bm.getBattles());
                break;
              case R.string.avg_damage_assisted:
                value = formatter.formatFloat(bm.getAvgDamageAssisted());
                break;
              case R.string.avg_damage_assisted_track:
                value = formatter.formatFloat(bm.getAvgDamageAssistedTrack());
                break;
              case R.string.avg_damage_assisted_radio:
                value = formatter.formatFloat(bm.getAvgDamageAssistedRadio());
                break;
              case R.string.avg_damage_blocked:
                value = formatter.formatFloat(bm.getAvgDamageBlocked());
                break;
              case R.string.vehicle_stun_count:
                // Stun figures use their own divisor, battles on stunning vehicles. That count can
                // be zero even when battles is not, and then 0 is shown.
                value =
                    formatter.formatLong(bm.getBattlesOnStunningVehicles() == 0 ? 0 : (bm.getStunNumber() / (long) bm
                        .getBattlesOnStunningVehicles()));
                break;
              case R.string.vehicle_stun_assist_damage:
                value =
                    formatter
                        .formatLong(bm.getBattlesOnStunningVehicles() == 0 ? 0
                            : (bm.getStunAssistedDamage() / (long) bm.getBattlesOnStunningVehicles()));
                break;
              default:
                break;
            }
          }
        }
      } else if (mode == StatsMode.MAX) {
        BattleModeStatistic bm = StatisticsUtils.getBattleModeStatistic(account, battleMode);
        if (bm != null) {
          if (bm.getBattles() == 0) {
            // There is no value to display
            value = StatFormatter.applyTextAppearance(formatter.context, "\u2014");
          } else {
            // MAX maps the experience, damage and frags ids to their getMax getters. Experience
            // here reads getMaxXp, which OVERALL shows under its own max_experience id.
            switch (key) {
              case R.string.experience:
                value = formatter.formatLong(bm.getMaxXp());
                break;
              case R.string.damage_caused:
                value = formatter.formatLong(bm.getMaxDamage());
                break;
              case R.string.total_destroyed:
                value = formatter.formatLong(bm.getMaxFrags());
                break;
              default:
                break;
            }
          }
        }
      }
      // The model is easy: only displays rows that have a display value
      if (value != null) {
        // deltaKey holds the same column id that buildComparison uses as its map key, so this row
        // can find its comparison.
        SummaryDetailItem item = new SummaryDetailItem();
        item.titleRes = key;
        item.iconRes = icons.get(key);
        item.valueText = value;
        item.deltaKey = key;
        summaryStats.add(item);
      }
    }
    // May be empty, for example when the battle-mode statistic is missing, but it is never null.
    return summaryStats;
  }

  /**
   * Maps a mode to its column list; null gets the overall list.
   */
  private static List<Integer> getColumnIds(StatsMode mode) {
    if (mode == StatsMode.OVERALL) {
      return StatsColumns.overallColumns;
    } else if (mode == StatsMode.AVERAGE) {
      return StatsColumns.averageColumns;
    } else if (mode == StatsMode.MAX) {
      return StatsColumns.maxColumns;
    }
    return StatsColumns.overallColumns;
  }

  /**
   * Compare les statistiques actuelles avec celles enregistrées à la date donnée.
   * 
   * @return pour chaque ID de statistique, une comparaison de variation.
   */
  final Map<Integer, CharSequence> buildComparison(StatsMode mode, WotAccount current, BattleMode battleMode,
      Date date, Map<Date, SliceStatistic> stats) {
    // Keys are the column ids, but a HashMap keeps no order, so look values up by id.
    Map<Integer, CharSequence> comparisons = new HashMap<Integer, CharSequence>();
    for (final Integer key : getColumnIds(mode)) {
      CharSequence value = null;
      if (mode == StatsMode.OVERALL) {
        BattleModeStatistic cur = StatisticsUtils.getBattleModeStatistic(current, battleMode);
        // The snapshot is looked up by exact Date key. A null map, or a date with no entry, leaves
        // s null, and then no column gets a value, not even the dash.
        SliceStatistic s = stats != null ? stats.get(date) : null;
        BattleModeStatistic oldBM = StatisticsUtils.getBattleModeStatistic(s, battleMode);
        if (cur != null && oldBM != null && s != null) {
          // Only the current battle count is tested here. An old count of zero is handled case by
          // case, using 0.0 as the old percentage.
          if (cur.getBattles() == 0) {
            // There is no value to display
            value = StatFormatter.applyTextAppearance(formatter.context, "\u2014");
          } else {
            int oBattles = oldBM.getBattles();
            switch (key) {
              case R.string.personal_rating_long:
                value = formatter.formatDifference((double) current.getGlobalRating(), (double) s.getGlobalRating());
                break;
              // Survival compares percentages, not counts. For example, 30 of 60 now is 50.0 and
              // 20 of 50 then is 40.0, and formatPercentDifference gets both values. With no old
              // battles, the old side is 0.0.
              case R.string.battles_survived:
                value =
                    formatter.formatPercentDifference((cur.getSurvivedBattles() * 100f) / cur.getBattles(),
                        (oBattles == 0 ? 0.0
                            : ((oldBM.getSurvivedBattles() * 100f) / oBattles)));
                break;
              case R.string.total_battles:
                // Counts such as battles are widened to double and compared directly, for example
                // 60 now against 50 then.
                value = formatter.formatDifference((double) cur.getBattles(), (double) oBattles);
                break;
              case R.string.total_victories:
                value =
                    formatter.formatPercentDifference((cur.getWins() * 100f) / cur.getBattles(),
                        (oBattles == 0 ? 0.0
                            : ((oldBM.getWins() * 100f) / oBattles)));
                break;
              case R.string.experience:
                value = formatter.formatDifference((double) cur.getXp(), (double) oldBM.getXp());
                break;
              case R.string.max_experience:
                value = formatter.formatDifference((double) cur.getMaxXp(), (double) oldBM.getMaxXp());
                break;
              case R.string.trees_cut:
                value =
                    formatter.formatDifference((double) current.getStatistics().getTreesCut(),
                        (double) s.getStatistics().getTreesCut());
                break;
              case R.string.total_detected:
                value = formatter.formatDifference((double) cur.getSpotted(), (double) oldBM.getSpotted());
                break;
              case R.string.total_destroyed:
                value = formatter.formatDifference((double) cur.getFrags(), (double) oldBM.getFrags());
                break;
              case R.string.hit_ratio:
                value = formatter.formatPercentDifference(cur.getHitsPercents(), oldBM.getHitsPercents());
                break;
              case R.string.capture_points:
                value = formatter.formatDifference((double) cur.getCapturePoints(), (double) oldBM.getCapturePoints());
                break;
              case R.string.defense_points:
                value =
                    formatter.formatDifference((double) cur.getDroppedCapturePoints(),
                        (double) oldBM.getDroppedCapturePoints());
                break;
              case R.string.tanking_factor:
                // Tanking factor is passed as its getter returns it, without the double cast used
                // for counts.
                value = formatter.formatDifference(cur.getTankingFactor(), oldBM.getTankingFactor());
                break;
              case R.string.damage_caused:
                value = formatter.formatDifference((double) cur.getDamageDealt(), (double) oldBM.getDamageDealt());
                break;
              default:
                break;
            }
          }
        }
      } else if (mode == StatsMode.AVERAGE) {
        // AVERAGE compares per-battle averages: current total over current battles against old
        // total over old battles. For example, 1500 xp in 10 battles now (150.0) against 900 in 9
        // then (100.0).
        BattleModeStatistic cur = StatisticsUtils.getBattleModeStatistic(current, battleMode);
        SliceStatistic old2 = stats != null ? stats.get(date) : null;
        BattleModeStatistic bm2 = StatisticsUtils.getBattleModeStatistic(old2, battleMode);
        if (cur != null && bm2 != null) {
          if (cur.getBattles() == 0) {
            // There is no value to display
            value = StatFormatter.applyTextAppearance(formatter.context, "\u2014");
          } else {
            // An old battle count of zero makes the old average 0.0 instead of dividing by zero.
            int oBattles = bm2.getBattles();
            switch (key) {
              case R.string.experience:
                value =
                    formatter.formatDifference(cur.getXp() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (bm2.getXp() / (float) oBattles));
                break;
              case R.string.trees_cut:
                value =
                    formatter.formatDifference(current.getStatistics().getTreesCut() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (old2.getStatistics().getTreesCut() / (float) oBattles));
                break;
              case R.string.total_detected:
                value =
                    formatter.formatDifference(cur.getSpotted() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (bm2.getSpotted() / (float) oBattles));
                break;
              case R.string.total_destroyed:
                value =
                    formatter.formatDifference(cur.getFrags() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (bm2.getFrags() / (float) oBattles));
                break;
              case R.string.capture_points:
                value =
                    formatter.formatDifference(cur.getCapturePoints() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (bm2.getCapturePoints() / (float) oBattles));
                break;
              case R.string.defense_points:
                value =
                    formatter.formatDifference(cur.getDroppedCapturePoints() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (bm2.getDroppedCapturePoints() / (float) oBattles));
                break;
              case R.string.damage_caused:
                value =
                    formatter.formatDifference(cur.getDamageDealt() / (float) cur.getBattles(),
                        oBattles == 0 ? 0.0
                            : (bm2.getDamageDealt() / (float) oBattles));
                break;
              case R.string.avg_damage_assisted:
                // The four assisted and blocked figures are compared as given, with no division by
                // battles.
                value = formatter.formatDifference(cur.getAvgDamageAssisted(), bm2.getAvgDamageAssisted());
                break;
              case R.string.avg_damage_assisted_track:
                value = formatter.formatDifference(cur.getAvgDamageAssistedTrack(), bm2.getAvgDamageAssistedTrack());
                break;
              case R.string.avg_damage_assisted_radio:
                value = formatter.formatDifference(cur.getAvgDamageAssistedRadio(), bm2.getAvgDamageAssistedRadio());
                break;
              case R.string.avg_damage_blocked:
                value = formatter.formatDifference(cur.getAvgDamageBlocked(), bm2.getAvgDamageBlocked());
                break;
              default:
                break;
            }
          }
        }
      } else if (mode == StatsMode.MAX) {
        // MAX compares the current max values with the snapshot's. The current battle count must
        // be non-zero, but the old count is not read.
        BattleModeStatistic bm1 = StatisticsUtils.getBattleModeStatistic(current, battleMode);
        SliceStatistic old2 = stats != null ? stats.get(date) : null;
        BattleModeStatistic bm2 = StatisticsUtils.getBattleModeStatistic(old2, battleMode);
        if (bm1 != null && bm2 != null) {
          if (bm1.getBattles() == 0) {
            // There is no value to display
            value = StatFormatter.applyTextAppearance(formatter.context, "\u2014");
          } else {
            switch (key) {
              case R.string.experience:
                value = formatter.formatDifference((double) bm1.getMaxXp(), (double) bm2.getMaxXp());
                break;
              case R.string.damage_caused:
                value = formatter.formatDifference((double) bm1.getMaxDamage(), (double) bm2.getMaxDamage());
                break;
              case R.string.total_destroyed:
                value = formatter.formatDifference((double) bm1.getMaxFrags(), (double) bm2.getMaxFrags());
                break;
              default:
                break;
            }
          }
        }
      }
      // Every statistic gets an entry, null when there is nothing to compare
      comparisons.put(key, value);
    }
    // Since put runs for every column, the map holds every id in the mode's list; a repeated id
    // would keep its last value.
    return comparisons;
  }

}
