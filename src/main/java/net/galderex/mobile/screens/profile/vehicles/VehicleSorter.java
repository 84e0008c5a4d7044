/*
 * Orders vehicle lists in place with Collections.sort using fixed comparator chains. Each chain
 * compares one primary key and reads the next key only on a tie. Plain items end on name, and
 * mastery items end on battle count, win ratio and badge. sortByKey and sortVehiclesByKey choose a
 * chain from a SortType, while sortByFloatValue and sortByIntValue sort by a value the item
 * supplies, largest first.
 */
package net.galderex.mobile.screens.profile.vehicles;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class VehicleSorter {
    /**
     * SortType.fromKey falls back to this for unknown keys.
     */
    static final SortType defaultSort = SortType.TIER;
    /**
     * Comparators for plain items. Each one wraps a method that leads with the key in its name and
     * breaks ties with the other three of nation, class, tier and name.
     */
    private static final Comparator<VehicleItem> byTierFirst = VehicleSorter::compareByTierFirst;
    private static final Comparator<VehicleItem> byNationFirst = VehicleSorter::compareByNationFirst;
    private static final Comparator<VehicleItem> byClassFirst = VehicleSorter::compareByClassFirst;
    private static final Comparator<VehicleItem> byNameFirst = VehicleSorter::compareByNameFirst;
    private static final Comparator<FloatSortableVehicle> byFloatValue = VehicleSorter::compareByFloatValue;
    private static final Comparator<IntSortableVehicle> byIntValue = VehicleSorter::compareByIntValue;
    /**
     * Comparators for mastery items; the names don't all match the wrapped method. byMasteryFirstQ
     * leads with class, and byTierQ, byNationStatsQ, byBattlesQ, byWinsQ and byMasteryBadgeQ lead
     * with tier, nation, battle count, win ratio and badge respectively.
     */
    private static final Comparator<MasteryVehicleItem> byTierQ = VehicleSorter::compareStatsByTierFirst;
    private static final Comparator<MasteryVehicleItem> byMasteryFirstQ = VehicleSorter::compareStatsByClassFirst;
    private static final Comparator<MasteryVehicleItem> byNationStatsQ = VehicleSorter::compareStatsByNationFirst;
    private static final Comparator<MasteryVehicleItem> byBattlesQ = VehicleSorter::compareStatsByBattlesFirst;
    private static final Comparator<MasteryVehicleItem> byWinsQ = VehicleSorter::compareStatsByWinsFirst;
    private static Comparator<MasteryVehicleItem> byMasteryBadgeQ = VehicleSorter::compareStatsByMasteryBadgeFirst;

    /**
     * Sorts by tier (highest first), then nation, then class, then name. Example: two tier 8
     * vehicles of the same nation are then ordered by class ordinal.
     */
    private static int compareByTierFirst(VehicleItem m1, VehicleItem m2) {
        int res = compareTier(m1, m2);
        if (res == 0) {
            res = compareNation(m1, m2);
        }
        if (res == 0) {
            res = compareClass(m1, m2);
        }
        if (res == 0) {
            res = compareName(m1, m2);
        }
        return res;
    }

    private static int compareByNationFirst(VehicleItem m1, VehicleItem m2) {
        int res = compareNation(m1, m2);
        if (res == 0) {
            res = compareClass(m1, m2);
        }
        if (res == 0) {
            res = compareTier(m1, m2);
        }
        if (res == 0) {
            res = compareName(m1, m2);
        }
        return res;
    }

    private static int compareByClassFirst(VehicleItem m1, VehicleItem m2) {
        int res = compareClass(m1, m2);
        if (res == 0) {
            res = compareNation(m1, m2);
        }
        if (res == 0) {
            res = compareTier(m1, m2);
        }
        if (res == 0) {
            res = compareName(m1, m2);
        }
        return res;
    }

    /**
     * Sorts by name first (case-insensitive, unnamed vehicles last). Nation, class and tier only
     * separate equal names.
     */
    private static int compareByNameFirst(VehicleItem m1, VehicleItem m2) {
        int res = compareName(m1, m2);
        if (res == 0) {
            res = compareNation(m1, m2);
        }
        if (res == 0) {
            res = compareClass(m1, m2);
        }
        if (res == 0) {
            res = compareTier(m1, m2);
        }
        return res;
    }

    /**
     * Larger values come first. Example: values 0.52 and 0.48 give dif = 0.48 - 0.52 = -0.04, so
     * the result is -1 and the 0.52 item leads. A near-tie falls through to nation, class, tier
     * and name.
     */
    private static int compareByFloatValue(FloatSortableVehicle o1, FloatSortableVehicle o2) {
        int res = 0;
        if (!(o1 == null && o2 == null)) {
            float dif = o2.getFloatValue() - o1.getFloatValue();
            // values closer than the tolerance count as equal
            if (!(Math.abs(dif) < 0.0001F)) {
                res = dif < 0.0f ? -1 : 1;
            }
        }
        if (res == 0) {
            res = compareNation(o1, o2);
        }
        if (res == 0) {
            res = compareClass(o1, o2);
        }
        if (res == 0) {
            res = compareTier(o1, o2);
        }
        if (res == 0) {
            return compareName(o1, o2);
        }
        return res;
    }

    /**
     * Larger values come first, and a null item goes after a non-null one. Example: values 120 and
     * 80 give 80 - 120 = -40, so the 120 item leads. Equal values fall through to nation, class,
     * tier and name.
     */
    private static int compareByIntValue(IntSortableVehicle n1, IntSortableVehicle n2) {
        int res;
        if (n1 == null && n2 == null) {
            res = 0;
        } else if (n2 == null) {
            res = -1;
        } else if (n1 == null) {
            res = 1;
        } else {
            res = n2.getIntValue() - n1.getIntValue();
        }
        if (res == 0) {
            res = compareNation(n1, n2);
        }
        if (res == 0) {
            res = compareClass(n1, n2);
        }
        if (res == 0) {
            res = compareTier(n1, n2);
        }
        if (res == 0) {
            return compareName(n1, n2);
        }
        return res;
    }

    /**
     * The stats chains share one shape. A primary key comes first, then the unused ones of nation,
     * class and tier, then the unused ones of battle count, win ratio and badge, in that order.
     */
    private static int compareStatsByTierFirst(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int res = compareTier(q1, q2);
        if (res == 0) {
            res = compareNation(q1, q2);
        }
        if (res == 0) {
            res = compareClass(q1, q2);
        }
        if (res == 0) {
            res = compareByCount(q1, q2);
        }
        if (res == 0) {
            res = compareByRatio(q1, q2);
        }
        if (res == 0) {
            return compareByMasteryBadge(q1, q2);
        }
        return res;
    }

    private static int compareStatsByClassFirst(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int res = compareClass(q1, q2);
        if (res == 0) {
            res = compareNation(q1, q2);
        }
        if (res == 0) {
            res = compareTier(q1, q2);
        }
        if (res == 0) {
            res = compareByCount(q1, q2);
        }
        if (res == 0) {
            res = compareByRatio(q1, q2);
        }
        if (res == 0) {
            return compareByMasteryBadge(q1, q2);
        }
        return res;
    }

    private static int compareStatsByNationFirst(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int res = compareNation(q1, q2);
        if (res == 0) {
            res = compareClass(q1, q2);
        }
        if (res == 0) {
            res = compareTier(q1, q2);
        }
        if (res == 0) {
            res = compareByCount(q1, q2);
        }
        if (res == 0) {
            res = compareByRatio(q1, q2);
        }
        if (res == 0) {
            return compareByMasteryBadge(q1, q2);
        }
        return res;
    }

    /**
     * Most battles first. Equal counts are grouped by nation, class and tier before win ratio and
     * badge decide.
     */
    private static int compareStatsByBattlesFirst(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int res = compareByCount(q1, q2);
        if (res == 0) {
            res = compareNation(q1, q2);
        }
        if (res == 0) {
            res = compareClass(q1, q2);
        }
        if (res == 0) {
            res = compareTier(q1, q2);
        }
        if (res == 0) {
            res = compareByRatio(q1, q2);
        }
        if (res == 0) {
            return compareByMasteryBadge(q1, q2);
        }
        return res;
    }

    /**
     * Highest win ratio first. Vehicles without battles sort last, because compareByRatio ranks
     * them after any vehicle that has battles.
     */
    private static int compareStatsByWinsFirst(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int res = compareByRatio(q1, q2);
        if (res == 0) {
            res = compareNation(q1, q2);
        }
        if (res == 0) {
            res = compareClass(q1, q2);
        }
        if (res == 0) {
            res = compareTier(q1, q2);
        }
        if (res == 0) {
            res = compareByCount(q1, q2);
        }
        if (res == 0) {
            return compareByMasteryBadge(q1, q2);
        }
        return res;
    }

    /**
     * Items without a badge come first, then higher badge ordinals. Ties fall through nation,
     * class, tier, battle count and win ratio.
     */
    private static int compareStatsByMasteryBadgeFirst(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int res = compareByMasteryBadge(q1, q2);
        if (res == 0) {
            res = compareNation(q1, q2);
        }
        if (res == 0) {
            res = compareClass(q1, q2);
        }
        if (res == 0) {
            res = compareTier(q1, q2);
        }
        if (res == 0) {
            res = compareByCount(q1, q2);
        }
        if (res == 0) {
            return compareByRatio(q1, q2);
        }
        return res;
    }

    /**
     * Case-insensitive order. A null item or null name sorts after any named item, and two unnamed
     * items tie.
     */
    private static int compareName(VehicleItem m1, VehicleItem m2) {
        if ((m1 == null || m1.getName() == null) && (m2 == null || m2.getName() == null)) {
            return 0;
        }
        if (m1 == null || m1.getName() == null) {
            return 1;
        }
        if (m2 == null || m2.getName() == null) {
            return -1;
        }
        return m1.getName().compareToIgnoreCase(m2.getName());
    }

    /**
     * Ascending nation ordinal. A null item on either side gives a tie.
     */
    private static int compareNation(VehicleItem m1, VehicleItem m2) {
        if (m1 == null || m2 == null) {
            return 0;
        }
        return m1.getNation().ordinal() - m2.getNation().ordinal();
    }

    /**
     * Ascending class ordinal. A null item on either side gives a tie.
     */
    private static int compareClass(VehicleItem m1, VehicleItem m2) {
        if (m1 == null || m2 == null) {
            return 0;
        }
        return m1.getVehicleClass().ordinal() - m2.getVehicleClass().ordinal();
    }

    /**
     * The operands are reversed so higher tiers lead: tiers 10 and 8 give 8 - 10 = -2, placing the
     * tier 10 item first. A null item gives a tie.
     */
    private static int compareTier(VehicleItem m1, VehicleItem m2) {
        if (m1 == null || m2 == null) {
            return 0;
        }
        return m2.getTier().intValue() - m1.getTier().intValue();
    }

    /**
     * Most battles first, missing counts last. Example: 500 and 200 battles give 200 - 500 = -300,
     * so the 500-battle item leads.
     */
    private static int compareByCount(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        if ((q1 == null || q1.getBattles2() == null) && (q2 == null || q2.getBattles2() == null)) {
            return 0;
        }
        if (q2 == null || q2.getBattles2() == null) {
            return -1;
        }
        if (q1 == null || q1.getBattles2() == null) {
            return 1;
        }
        return q2.getBattles2().intValue() - q1.getBattles2().intValue();
    }

    /**
     * Highest win percentage first. A null item, null count or zero battles sorts last, and these
     * early returns also keep zero out of the divisions below.
     */
    private static int compareByRatio(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        int diff;
        if ((q1 == null || q1.getBattles2() == null || q1.getBattles2().intValue() == 0) && (q2 == null || q2.getBattles2() == null || q2.getBattles2().intValue() == 0)) {
            return 0;
        }
        if (q1 == null || q1.getBattles2() == null || q1.getBattles2().intValue() == 0) {
            return 1;
        }
        if (q2 == null || q2.getBattles2() == null || q2.getBattles2().intValue() == 0) {
            return -1;
        }
        // win percentages scaled to integers with three extra decimal places
        int mult = (int) Math.pow(10.0d, 3.0d);
        // mult * 100 is 100000. Example: 60 wins in 120 battles give 100000 * 60 / 120 = 50000,
        // i.e. 50.000 percent. Integer division drops the rest, so ratios less than 0.001
        // percentage points apart tie.
        int p1 = ((mult * 100) * q1.getWins2()) / q1.getBattles2().intValue();
        int p2 = ((mult * 100) * q2.getWins2()) / q2.getBattles2().intValue();
        if (p2 > p1) {
            diff = 1;
        } else if (p2 < p1) {
            diff = -1;
        } else {
            diff = 0;
        }
        return diff;
    }

    /**
     * A missing badge sorts before any badge, and between two badges the higher ordinal leads.
     * Example: ordinals 3 and 1 give -(3 - 1) = -2, so the ordinal 3 item comes first.
     */
    private static int compareByMasteryBadge(MasteryVehicleItem q1, MasteryVehicleItem q2) {
        if ((q1 == null || q1.getMasteryBadge() == null) && (q2 == null || q2.getMasteryBadge() == null)) {
            return 0;
        }
        if (q1 == null || q1.getMasteryBadge() == null) {
            return -1;
        }
        if (q2 == null || q2.getMasteryBadge() == null) {
            return 1;
        }
        return -(q1.getMasteryBadge().ordinal() - q2.getMasteryBadge().ordinal());
    }

    /**
     * Sorts in place, so the list must support set. Collections.sort keeps the input order of
     * items that compare equal.
     */
    public static void sortByFloatValue(List<? extends FloatSortableVehicle> vehicles) {
        Collections.sort(vehicles, byFloatValue);
    }

    /**
     * Same in-place sort as sortByFloatValue, keyed on the int value.
     */
    public static void sortByIntValue(List<? extends IntSortableVehicle> vehicles) {
        Collections.sort(vehicles, byIntValue);
    }

    /**
     * NAME reuses the plain name comparator, so battles, ratio and badge never break name ties.
     * CLASSMATE_ESTIMATE, FRAGS and null leave the list unchanged.
     */
    public static void sortByKey(List<? extends MasteryVehicleItem> vehicles, SortType key) {
        if (key != null) {
            switch (key) {
                case CLASS:
                    Collections.sort(vehicles, byMasteryFirstQ);
                    return;
                case NATION:
                    Collections.sort(vehicles, byNationStatsQ);
                    return;
                case BATTLES:
                    Collections.sort(vehicles, byBattlesQ);
                    return;
                case WINS:
                    Collections.sort(vehicles, byWinsQ);
                    return;
                case TIER:
                    Collections.sort(vehicles, byTierQ);
                    return;
                case MASTERY_BADGE:
                    Collections.sort(vehicles, byMasteryBadgeQ);
                    return;
                case NAME:
                    Collections.sort(vehicles, byNameFirst);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Only CLASS, NATION, NAME and TIER sort here. Every other key, and null, leaves the list
     * unchanged.
     */
    public static void sortVehiclesByKey(List<? extends VehicleItem> vehicles, SortType key) {
        if (key != null) {
            switch (key) {
                case CLASS:
                    Collections.sort(vehicles, byClassFirst);
                    return;
                case NATION:
                    Collections.sort(vehicles, byNationFirst);
                    return;
                case NAME:
                    Collections.sort(vehicles, byNameFirst);
                    return;
                case TIER:
                    Collections.sort(vehicles, byTierFirst);
                    return;
                default:
                    return;
            }
        }
    }
}
