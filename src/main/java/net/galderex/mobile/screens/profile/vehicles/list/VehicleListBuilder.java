/*
 * Turns vehicle statistics and encyclopedia entries into the rows of the profile vehicle list.
 * applyStatistics and applyEncyclopedia store their input and re-merge it into the shared
 * vehicleItems list. applyGarage updates the garage ids. All three then rebuild rows through
 * buildList, which sorts vehicleItems, filters it through matchesFilter and, for nation or class
 * sorting, adds a header row before each non-empty group. refreshItems then writes delta texts
 * into the returned rows in place, either from the snapshot stored for selectedDate or as bullet
 * placeholders. vehicleItems stays empty until both statistics and an encyclopedia map with
 * matching ids are present.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import net.galderex.mobile.screens.profile.vehicles.VehicleSorter;
import net.galderex.mobile.util.ItemFinder;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ValueMode;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.MasteryBadge;
import wgn.api.wotobject.PlayerVehicleStats;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import timber.log.Timber;

/**
 * Constructs lists.
 */
public final class VehicleListBuilder {

    private Context context;
    /**
     * Ids that the last applyGarage call found flagged as in garage. They drive the IN_GARAGE
     * filter and the inGarage flag of each row.
     */
    private final List<Long> garageVehicleIds = new ArrayList<>();
    /**
     * Merged per-vehicle data, refilled by rebuildVehicles. Sorting reorders this list in place,
     * while loops read copies from copyVehicles.
     */
    private final List<VehicleStatsItem> vehicleItems = new ArrayList<>();
    public List<VehicleStatistics> statistics;
    public Map<Long, EncyclopediaVehicleNew> encyclopediaVehicles;

    // If set previously, changes when sorting is applied.
    public VehicleFilterType filterMode;

    // If set, determines which deltas should be displayed.
    public Date selectedDate;
    /**
     * Snapshot stats per date, set by applyStatsByDate. The list for selectedDate is the baseline
     * that deltas and the PERIOD filter subtract from current totals.
     */
    private Map<Date, List<PlayerVehicleStats>> statsByDate;

    /**
     * A single bullet styled with DefaultTextAppearance5, written as the win delta while
     * placeholderMode is on.
     */
    private final SpannableString bulletSpan;
    private final StatFormatter statsFormatter;
    /**
     * When true, refreshItems writes placeholders instead of real deltas. showPlaceholder sets it
     * and applyStatsByDate clears it.
     */
    private boolean placeholderMode = false;

    public long accountId;
    public SortType sortType;

    /**
     * Creates an instance.
     */
    public VehicleListBuilder(Context context, long accountId) {
        this.context = context;
        this.accountId = accountId;

        statsFormatter = new StatFormatter(context);

        // The span covers the whole one-character string. EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text inserted at its edges.
        bulletSpan = new SpannableString("•");
        bulletSpan.setSpan(
                new TextAppearanceSpan(context, R.style.DefaultTextAppearance5),
                0, bulletSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * Maps one merged vehicle to a row. Icons come from ResourceMapper and battles are formatted
     * with a unit. The win rate is wins*100/battles in float, so 55 wins in 100 battles gives 55.0
     * before formatting. Delta texts are left null for refreshItems to fill.
     */
    private VehicleItem toVehicleItem(VehicleStatsItem stats) {
        int nationResId = ResourceMapper.getNationDrawableLargeRes(stats.getNation());
        int classResId = ResourceMapper.getClassDrawableLargeNewRes(stats.getVehicleClass());

        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(1);

        VehicleItem item = new VehicleItem();
        item.vehicleId = stats.getVehicleId();
        item.nationResId = nationResId;
        item.vehicleClassResId = classResId;
        item.tierResId = ResourceMapper.getTierRes(stats.getTier());
        item.name = stats.getName();
        item.imageUrl = stats.bigIconUrl;
        item.battlesText = statsFormatter.formatLongWithUnit(stats.getBattles2(), false);
        item.winsText = statsFormatter.formatPercentFloat(stats.getWins2() * 100f / stats.getBattles2());

        int masteryBadgeResId = 0;
        MasteryBadge badge = stats.getMasteryBadge();
        // MASTER and the three mark levels map to badge drawables. NONE and any other value leave
        // 0, which VehicleItemCell reads as no badge.
        switch (badge) {
            case MASTER:
                masteryBadgeResId = R.drawable.master;
                break;
            case FIRST:
                masteryBadgeResId = R.drawable.ic_mark_1;
                break;
            case SECOND:
                masteryBadgeResId = R.drawable.ic_mark_2;
                break;
            case THIRD:
                masteryBadgeResId = R.drawable.ic_mark_3;
                break;
            case NONE:
                break;
            default:
                Timber.d("getMarkOfMasterySmallResNew return 0");
                break;
        }
        item.masteryBadgeResId = masteryBadgeResId;
        item.premium = stats.premium;
        // Reads the garage ids as they are when the row is built, so a garage change shows only
        // after rows are rebuilt.
        item.inGarage = garageVehicleIds.contains(stats.getVehicleId());

        return item;
    }

    private static VehicleGroupItem createGroupItem(int iconResId, String name) {
        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(1);

        return new VehicleGroupItem(iconResId, name);
    }

    /**
     * Stores the encyclopedia map, re-merges it with the current statistics and returns new rows.
     * With no sort chosen, or with the IN_GARAGE filter active, the returned list is empty, and
     * refreshItems leaves it unchanged. Otherwise rows are rebuilt with the stored sort and
     * filter.
     */
    public final List<VehicleListItem> applyEncyclopedia(Map<Long, EncyclopediaVehicleNew> vehicles) {
        encyclopediaVehicles = vehicles;
        List<VehicleListItem> items = new ArrayList<>();
        rebuildVehicles();

        if (sortType == null || filterMode == VehicleFilterType.IN_GARAGE) {
            refreshItems(items);
        } else {
            items = buildList(sortType, filterMode);
        }

        return items;
    }

    /**
     * Groups vehicles by class.
     * Example structure of the list:
     * <ul>
     * <li>Class</li>
     * <li> - A vehicle</li>
     * <li> - A vehicle</li>
     * <li>Class</li>
     * <li> - A vehicle</li>
     * <li>Class</li>
     * <li> - A vehicle</li>
     * <li> - A vehicle</li>
     * <li> - A vehicle</li>
     * </ul>
     */
    private List<VehicleListItem> groupByClass(SortType sortType, List<VehicleListItem> items) {
        // vehicleItems is sorted by the given key first, and the buckets below are filled in list
        // order, so each bucket keeps that order.
        VehicleSorter.sortByKey(vehicleItems, sortType);

        Map<VehicleClass, List<VehicleStatsItem>> vehiclesByClass = new HashMap<>();
        for (VehicleStatsItem vehicle : copyVehicles()) {
            VehicleClass key = vehicle.getVehicleClass();

            if (!vehiclesByClass.containsKey(key)) {
                vehiclesByClass.put(key, new ArrayList<VehicleStatsItem>());
            }

            vehiclesByClass.get(key).add(vehicle);
        }

        // Fill the groups which are not empty
        for (VehicleClass vehicleClass : VehicleClass.values()) {
            List<VehicleStatsItem> vehicles = vehiclesByClass.get(vehicleClass);
            if (vehicles != null) {
                List<VehicleListItem> classItems = new ArrayList<>();
                for (VehicleStatsItem vehicle : vehicles) {
                    if (matchesFilter(vehicle)) {
                        classItems.add(toVehicleItem(vehicle));
                    }
                }
                // A header is added only when at least one vehicle of the class passes the filter,
                // so a class that is filtered out leaves no empty header.
                if (classItems.size() > 0) {
                    int iconResId = ResourceMapper.getClassDrawableLargeRes(vehicleClass);
                    String name = context.getString(ResourceMapper.getLocalizedVehicleClassRes(vehicleClass));
                    items.add(createGroupItem(iconResId, name));
                    items.addAll(classItems);
                }
            }
        }

        return items;
    }

    /**
     * Works like groupByClass but keyed by nation. Headers use the nation icon and name and follow
     * VehicleNation declaration order.
     */
    private List<VehicleListItem> groupByNation(SortType sortKey, List<VehicleListItem> items) {
        VehicleSorter.sortByKey(vehicleItems, sortKey);

        Map<VehicleNation, List<VehicleStatsItem>> vehiclesByNation = new HashMap<>();
        for (VehicleStatsItem vehicle : copyVehicles()) {
            VehicleNation key = vehicle.getNation();

            if (!vehiclesByNation.containsKey(key)) {
                vehiclesByNation.put(key, new ArrayList<>());
            }

            vehiclesByNation.get(key).add(vehicle);
        }

        for (VehicleNation nation : VehicleNation.values()) {
            List<VehicleStatsItem> vehicles = vehiclesByNation.get(nation);
            if (vehicles != null) {
                List<VehicleListItem> classItems = new ArrayList<>();
                for (VehicleStatsItem vehicle : vehicles) {
                    if (matchesFilter(vehicle)) {
                        classItems.add(toVehicleItem(vehicle));
                    }
                }
                if (classItems.size() > 0) {
                    int iconResId = ResourceMapper.getNationDrawableLargeRes(nation);
                    String name = context.getString(ResourceMapper.getNationStringRes(nation));
                    items.add(createGroupItem(iconResId, name));
                    items.addAll(classItems);
                }
            }
        }

        return items;
    }

    /**
     * IN_GARAGE keeps garage vehicles only. PERIOD keeps a vehicle when its battles now exceed
     * those in the snapshot for selectedDate, and a vehicle missing from the snapshot counts as 0
     * there. For example, 120 now against 115 then passes, but 115 against 115 fails. Any other
     * mode, or PERIOD without a date or snapshot map, keeps every vehicle.
     */
    private boolean matchesFilter(VehicleStatsItem stats) {
        if (filterMode == VehicleFilterType.IN_GARAGE) {
            return garageVehicleIds.contains(stats.getVehicleId());
        }

        if (filterMode == VehicleFilterType.PERIOD && selectedDate != null && statsByDate != null) {
            List<PlayerVehicleStats> stats_nodeFirstValues = statsByDate.get(selectedDate);
            PlayerVehicleStats vehicleStats = ItemFinder.findPlayerVehicleStats(stats_nodeFirstValues,
                    stats.getVehicleId());

            Integer firstPeriodBattles = 0;
            if (vehicleStats != null) {
                firstPeriodBattles = vehicleStats.getBattles();
            }

            Integer battlesOverall = stats.getBattles2();
            // A null overall battle count excludes the vehicle.
            return battlesOverall != null && (battlesOverall.intValue() - firstPeriodBattles > 0);
        }

        return true;
    }

    /**
     * @return list of vehicles, grouped, sorted and filtered
     */
    public final List<VehicleListItem> buildList(SortType sortType, VehicleFilterType filterMode) {
        // A null sortType returns an empty list and leaves the stored state unchanged. Otherwise a
        // null filterMode is stored as ALL, and both values are kept so that later apply calls
        // rebuild the same view. TIER, MASTERY_BADGE, BATTLES, WINS and NAME give one flat sorted
        // list, NATION and CLASS give headed groups, and any other value gives no rows.
        List<VehicleListItem> items = new ArrayList<>();
        if (sortType == null) {
            return items;
        }

        this.filterMode = (filterMode == null) ? VehicleFilterType.ALL : filterMode;

        this.sortType = sortType;

        // sort or group
        switch (sortType) {
            case TIER:
            case MASTERY_BADGE:
            case BATTLES:
            case WINS:
            case NAME:
                VehicleSorter.sortByKey(vehicleItems, sortType);
                items = filterVehicles();
                break;
            case NATION:
                items = groupByNation(sortType, items);
                break;
            case CLASS:
                items = groupByClass(sortType, items);
                break;
            default:
                break;
        }

        refreshItems(items);

        return items;
    }

    /**
     * Returns a new list with the same entries, so a loop over it does not depend on later changes
     * to vehicleItems.
     */
    private List<VehicleStatsItem> copyVehicles() {
        return new ArrayList<>(vehicleItems);
    }

    /**
     * Same flow as applyEncyclopedia, driven by new statistics instead.
     */
    public final List<VehicleListItem> applyStatistics(List<VehicleStatistics> updatedStatistics) {
        this.statistics = updatedStatistics;
        List<VehicleListItem> items = new ArrayList<>();
        rebuildVehicles();

        if (sortType == null || filterMode == VehicleFilterType.IN_GARAGE) {
            refreshItems(items);
        } else {
            items = buildList(sortType, filterMode);
        }

        return items;
    }

    /**
     * Replaces the garage ids with those whose isInGarage is true, and a null list clears them.
     * When a sort is set, rows are rebuilt so the filter and the inGarage flags reflect the
     * change. Without a sort, the result is empty.
     */
    public final List<VehicleListItem> applyGarage(List<VehicleStatistics> vehiclesInGarage) {
        garageVehicleIds.clear();

        if (vehiclesInGarage != null) {
            for (VehicleStatistics stats : vehiclesInGarage) {
                if (stats.isInGarage()) {
                    garageVehicleIds.add(stats.getVehicleId());
                }
            }
        }

        List<VehicleListItem> items = new ArrayList<>();
        if (sortType != null) {
            items = buildList(sortType, filterMode);
        } else {
            refreshItems(items);
        }

        return items;
    }

    /**
     * Collects ids from the raw statistics, skipping null entries and id 0, whether or not
     * encyclopedia data exists for them.
     */
    public final List<Long> getVehicleIds() {
        List<Long> ids = new ArrayList<>();
        if (statistics != null) {
            for (VehicleStatistics stats : statistics) {
                if (stats != null && stats.getVehicleId() != 0) {
                    ids.add(stats.getVehicleId());
                }
            }
        }

        return ids;
    }

    /**
     * Stores the dated snapshots, leaves placeholder mode and writes real deltas into the caller's
     * items in place. Nothing is returned.
     */
    public final void applyStatsByDate(
            Map<Date, List<PlayerVehicleStats>> statsByDate,
            List<VehicleListItem> items
    ) {
        placeholderMode = false;
        this.statsByDate = statsByDate;
        refreshItems(items);
    }

    /**
     * Turns on placeholder mode and fills the items with bullets. The mode stays on until
     * applyStatsByDate is called.
     */
    public final void showPlaceholder(List<VehicleListItem> items) {
        placeholderMode = true;
        refreshItems(items);
    }

    /**
     * Checks in order. Without statistics or encyclopedia data nothing changes, and placeholder
     * mode writes bullets. A missing date or snapshot map changes nothing. A date with no snapshot
     * writes a plain bullet, and otherwise real deltas are computed.
     */
    public final void refreshItems(List<VehicleListItem> items) {
        if (!hasData()) {
            return;
        }

        if (placeholderMode) {
            applyBullets(items);
            return;
        }

        if (selectedDate == null) {
            return;
        }

        if (statsByDate == null) {
            return;
        }

        if (statsByDate.get(selectedDate) == null) {
            applyText("•", items);
            return;
        }

        applyStatsForDate(selectedDate, items);
    }

    /**
     * For each vehicle row, skipping headers, looks up its merged data and its snapshot entry for
     * the date. It then writes the battle difference and the win-rate change. A vehicle absent
     * from the snapshot is compared with 0 battles and 0 wins, so 150 battles now is set against
     * 0.
     */
    private void applyStatsForDate(Date date, List<VehicleListItem> items) {
        List<VehicleStatsItem> stats = copyVehicles();
        List<PlayerVehicleStats> stats_nodeFirstValues = statsByDate.get(date);

        if (statsByDate == null || encyclopediaVehicles == null) {
            return;
        }

        for (VehicleListItem uncastedItem : items) {
            if (!(uncastedItem instanceof VehicleItem)) {
                continue;
            }

            VehicleItem item = (VehicleItem) uncastedItem;

            VehicleStatsItem statsForVehicle = findVehicle(stats, item.vehicleId);
            PlayerVehicleStats vehicleStats = ItemFinder.findPlayerVehicleStats(stats_nodeFirstValues, item.vehicleId);

            // Rows whose vehicle is no longer in vehicleItems keep their previous delta texts.
            if (statsForVehicle != null) {
                int battles = 0;
                int wins = 0;
                if (vehicleStats != null) {
                    wins = vehicleStats.getWins();
                    battles = vehicleStats.getBattles();
                }

                item.battlesDeltaText = statsFormatter.formatSignedDifference(
                        (double) statsForVehicle.getBattles2().intValue(),
                        (double) battles,
                        false
                );

                item.winsDeltaText = statsFormatter.formatPercentChange(
                        statsForVehicle.getWins2(),
                        wins,
                        statsForVehicle.getBattles2().intValue(),
                        battles,
                        ValueMode.NONE
                );
            }
        }
    }

    private void applyBullets(List<VehicleListItem> items) {
        applyText(bulletSpan, items);
    }

    /**
     * Puts the given text into each vehicle row's win delta. The battles delta comes from
     * formatPercentDelta with the current battle count passed as both values. Rows without merged
     * data are left unchanged, and nothing happens before encyclopedia data exists.
     */
    private void applyText(CharSequence text, List<VehicleListItem> items) {
        List<VehicleStatsItem> stats = copyVehicles();

        if (encyclopediaVehicles == null) {
            return;
        }

        NumberFormat fmt = NumberFormat.getInstance();
        fmt.setMaximumFractionDigits(1);

        for (VehicleListItem uncastedItem : items) {
            if (!(uncastedItem instanceof VehicleItem)) {
                continue;
            }

            VehicleItem item = (VehicleItem) uncastedItem;

            VehicleStatsItem statsForVehicle = findVehicle(stats, item.vehicleId);

            if (statsForVehicle != null) {
                item.winsDeltaText = text;
                item.battlesDeltaText = statsFormatter.formatPercentDelta(statsForVehicle.getBattles2().intValue(), statsForVehicle.getBattles2().intValue(), false);
            }
        }
    }

    /**
     * Linear search that returns the first entry with the given id, or null.
     */
    private static VehicleStatsItem findVehicle(List<VehicleStatsItem> items, long vehicleId) {
        for (VehicleStatsItem item : items) {
            if (item.getVehicleId().longValue() == vehicleId) {
                return item;
            }
        }

        return null;
    }

    private boolean hasData() {
        return statistics != null && encyclopediaVehicles != null;
    }

    /**
     * Merges each statistics entry with its encyclopedia entry into vehicleItems. Entries that are
     * null, have a null id or lack a non-null encyclopedia entry are dropped. A null statistics
     * list leaves vehicleItems as it was, while a null encyclopedia map empties it. Results are
     * gathered in temp, so vehicleItems is replaced in one step.
     */
    public final void rebuildVehicles() {
        List<VehicleStatsItem> temp = new ArrayList<>();

        if (statistics != null) {
            for (VehicleStatistics stats : statistics) {
                Long id = stats != null ? stats.getVehicleId() : null;

                if (id != null
                        && encyclopediaVehicles != null
                        && encyclopediaVehicles.containsKey(id)
                        && encyclopediaVehicles.get(id) != null) {
                    temp.add(new VehicleStatsItem(stats, encyclopediaVehicles.get(id)));
                }
            }

            vehicleItems.clear();
            vehicleItems.addAll(temp);
        }
    }

    /**
     * Builds a flat row list in the current order of vehicleItems, keeping only vehicles that pass
     * matchesFilter. No header rows are added.
     */
    private List<VehicleListItem> filterVehicles() {
        List<VehicleListItem> list = new ArrayList<>();

        for (VehicleStatsItem stats : copyVehicles()) {
            if (matchesFilter(stats)) {
                list.add(toVehicleItem(stats));
            }
        }

        return list;
    }
}
