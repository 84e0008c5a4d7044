/*
 * Turns two accounts' per-vehicle statistics into an expandable comparison list. setVehicles
 * merges the first and reference statistics lists into one StatisticVehicle per vehicle ID found
 * in the encyclopedia map, stores them under a lock and posts a ReloadRunnable, which calls sortBy
 * once a sort option exists. sortBy clears the groups and rebuilds either one flat section or one
 * section per nation or class, keeping only vehicles that pass the current filter. Rows and
 * sections carry two-line "winrate, newline, battles" texts for both accounts plus comparison
 * results that the view methods turn into colors. Section expansion states persist in
 * selectionStates across rebuilds.
 */
package net.galderex.mobile.screens.compare;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.VehicleFilterType;
import net.galderex.mobile.screens.profile.vehicles.VehicleSorter;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.NumberUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.VehicleStatistics;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

/**
 * Adapter for compare screen.
 */
public final class VehicleCompareAdapter extends HandlerBaseView {

    /**
     * Group keys for nations.
     */
    private static final Map<VehicleNation, String> NATION_LABELS = new NationNameMap();
    /**
     * Group keys for vehicle classes.
     */
    private static final Map<VehicleClass, String> CLASS_LABELS = new ClassNameMap();

    /**
     * Obtained from the context's layout inflater service in the constructor; it inflates both the
     * group and the child layouts.
     */
    protected LayoutInflater inflater;

    /**
     * Encyclopedia data by vehicle ID, replaced on each setVehicles call; statistics whose vehicle
     * is absent from it or mapped to null are left out of the list.
     */
    protected Map<Long, EncyclopediaVehicleNew> vehiclesById;
    /**
     * Bold typeface from WidgetChartRepository, applied to the upper (winrate) line of every
     * comparison label.
     */
    private Typeface typeface;
    /**
     * Merged per-vehicle items, replaced through the synchronized setItems; the VehicleSorter
     * calls in sortBy and groupByClass reorder this list in place before a snapshot is taken, so
     * the snapshot reflects the sort.
     */
    private List<CompareVehicleBase> compareItems;
    /**
     * Colors resolved once from resources: a tie, the side that is ahead, the side that is behind,
     * and a no-value color for em dash placeholders.
     */
    private int equalColor;
    private int greaterColor;
    private int lessColor;
    private int noValueColor;

    /**
     * First account's per-vehicle statistics, read by setVehicles and createEmptyView; null is
     * treated as no data.
     */
    List<VehicleStatistics> statistics;

    /**
     * Second account's statistics, merged by vehicle ID into the items built from statistics; null
     * is skipped.
     */
    List<VehicleStatistics> referenceStatistics;

    /**
     * Expanded flag per section key (the strings from NATION_LABELS and CLASS_LABELS);
     * SelectionChangeListener writes it and buildGroup reads it, so sections keep their state when
     * sortBy rebuilds them.
     */
    Map<String, Boolean> selectionStates;

    long firstAccountId;

    long secondAccountId;
    /**
     * Last sort passed to sortBy; it stays null until the first call, and while it is null
     * ReloadRunnable only notifies the list.
     */
    SortType sortOption;
    /**
     * Active filter read by isVisibleItem; sortBy stores ALL when it is given null.
     */
    public VehicleFilterType filter;

    /**
     * Base constructor.
     * @param context app context.
     * @param firstAccountId ID of first compared account.
     * @param secondAccountId ID of second compared account.
     */
    public VehicleCompareAdapter(Context context, long firstAccountId, long secondAccountId) {
        // Delegates resource setup to the private constructor, then installs an empty list so the
        // snapshot-based loops have a list to iterate before setVehicles runs.
        this(context);
        this.firstAccountId = firstAccountId;
        this.secondAccountId = secondAccountId;
        setItems(new ArrayList<CompareVehicleBase>());
    }

    /**
     * Sets up inflater, colors and typeface.
     * @param context app context.
     */
    private VehicleCompareAdapter(Context context) {
        super(context);
        Resources res = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        equalColor = res.getColor(R.color.compare_equal_value);
        greaterColor = res.getColor(R.color.compare_greater_value);
        lessColor = res.getColor(R.color.compare_less_value);
        noValueColor = res.getColor(R.color.profile_no_value);
        selectionStates = new HashMap<>();
        // Registers the listener that copies expand and collapse changes into selectionStates;
        // expandListener is inherited from the base class.
        expandListener = new SelectionChangeListener(this);
        WidgetChartRepository.getInstance();
        // getInstance above is called only for its effect; the typeface itself comes from this
        // static call.
        typeface = WidgetChartRepository.getTypeface(context, Typeface.BOLD);
    }

    /**
     * Passes each label's first newline index to FormatUtils.applyTypeface, so the bold typeface
     * covers the winrate line; a label with no newline is left unstyled rather than passing -1 as
     * the end index.
     */
    private void applyTypefaceToLines(TextView firstLabel, TextView secondLabel) {
        int firstRowEnd = firstLabel.getText().toString().indexOf("\n");
        int secondRowEnd = secondLabel.getText().toString().indexOf("\n");
        if (firstRowEnd != -1) {
            FormatUtils.applyTypeface(firstLabel, typeface, firstRowEnd);
        }
        if (secondRowEnd != -1) {
            FormatUtils.applyTypeface(secondLabel, typeface, secondRowEnd);
        }
    }

    /**
     * Apply colors for two winrate-battles labels depending on compare result.
     * @param firstResult comparison result for the lower line of both labels.
     * @param secondResult comparison result for the upper line of both labels.
     * @param firstLabel first comparison label view.
     * @param secondLabel second comparison label view.
     */
    private void applyComparisonColors(CompareResult firstResult,
                                       CompareResult secondResult,
                                       TextView firstLabel, TextView secondLabel) {
        // Both labels must contain a newline, because the substring checks below use its index and
        // -1 would throw; the texts built by toVehicleRow and buildGroup contain one.
        int firstRowEnd = firstLabel.getText().toString().indexOf("\n");
        int secondRowEnd = secondLabel.getText().toString().indexOf("\n");
        int firstLabelTextEnd = firstLabel.getText().toString().length();
        int secondLabelTextEnd =  secondLabel.getText().toString().length();

        FormatUtils.applyTypeface(firstLabel, typeface, firstRowEnd);
        FormatUtils.applyTypeface(secondLabel, typeface, secondRowEnd);

        // firstResult colors the lower line, from the newline to the end of the text. GREATER
        // means the first account is ahead, so the first label gets greaterColor and the second
        // gets lessColor; LESS swaps the two colors.
        switch (firstResult) {
            case EQUAL:
                FormatUtils.applyColor(firstLabel, equalColor, firstRowEnd, firstLabelTextEnd);
                FormatUtils.applyColor(secondLabel, equalColor, secondRowEnd, secondLabelTextEnd);
                break;
            case GREATER:
                FormatUtils.applyColor(firstLabel, greaterColor, firstRowEnd, firstLabelTextEnd);
                FormatUtils.applyColor(secondLabel, lessColor, secondRowEnd, secondLabelTextEnd);
                break;
            case LESS:
                FormatUtils.applyColor(firstLabel, lessColor, firstRowEnd, firstLabelTextEnd);
                FormatUtils.applyColor(secondLabel, greaterColor, secondRowEnd, secondLabelTextEnd);
                break;
            default:
                break;
        }

        // secondResult colors the upper line, from index 0 up to the newline, using the same
        // pairing of colors.
        switch (secondResult) {
            case EQUAL:
                FormatUtils.applyColor(firstLabel, equalColor, 0, firstRowEnd);
                FormatUtils.applyColor(secondLabel, equalColor, 0, secondRowEnd);
                break;
            case GREATER:
                FormatUtils.applyColor(firstLabel, greaterColor, 0, firstRowEnd);
                FormatUtils.applyColor(secondLabel, lessColor, 0, secondRowEnd);
                break;
            case LESS:
                FormatUtils.applyColor(firstLabel, lessColor, 0, firstRowEnd);
                FormatUtils.applyColor(secondLabel, greaterColor, 0, secondRowEnd);
                break;
            default:
                break;
        }

        // Placeholder lines are recolored last so the no-value color overrides any comparison
        // color; for example, a first label reading "—", newline, "—" ends up with noValueColor on
        // both lines whatever the results were.
        if (firstLabel.getText().toString().substring(0, firstRowEnd).equals("\u2014")) {
            FormatUtils.applyColor(firstLabel, noValueColor, 0, firstRowEnd);
        }
        if (firstLabel.getText().toString().substring(firstRowEnd + 1, firstLabelTextEnd).equals("\u2014")) {
            FormatUtils.applyColor(firstLabel, noValueColor, firstRowEnd, firstLabelTextEnd);
        }

        if (secondLabel.getText().toString().substring(0, secondRowEnd).equals("\u2014")) {
            FormatUtils.applyColor(secondLabel, noValueColor, 0, secondRowEnd);
        }
        if (secondLabel.getText().toString().substring(secondRowEnd + 1, secondLabelTextEnd).equals("\u2014")) {
            FormatUtils.applyColor(secondLabel, noValueColor, secondRowEnd, secondLabelTextEnd);
        }
    }

    /**
     * Sorts grouped list according to sort function.
     * @param sort sort option (sort mode).
     * @param filterOption filter option.
     */
    public final void sortBy(SortType sort, VehicleFilterType filterOption) {
        // sort must be non-null, since a switch on null throws NullPointerException;
        // ReloadRunnable checks this before calling. Groups are cleared first, so each branch
        // builds the section list from scratch.
        filter = filterOption == null ? VehicleFilterType.ALL : filterOption;
        sortOption = sort;
        clearGroups();
        switch (sort) {

            // These sorts produce one section holding every visible row, in the order
            // VehicleSorter left compareItems.
            case NAME:
            case TIER:
            case BATTLES:
            case WINS:
            case MASTERY_BADGE:
                VehicleSorter.sortByKey(compareItems, sort);
                rebuildFlatList();
                break;
            case NATION:
                VehicleSorter.sortByKey(compareItems, SortType.NATION);

                // Buckets are filled from the nation-sorted snapshot, so each nation's rows keep
                // the sorter's order.
                Map<VehicleNation, List<CompareVehicleBase>> itemsByNation = new HashMap<>();
                List<CompareVehicleBase> items = getItemsSnapshot();
                for (int i = 0; i < items.size(); i++) {
                    CompareVehicleBase item = items.get(i);
                    VehicleNation nation = item.nation;
                    if (!itemsByNation.containsKey(nation)) {
                        itemsByNation.put(nation, new ArrayList<CompareVehicleBase>());
                    }
                    itemsByNation.get(nation).add(item);
                }

                // Iterating the enum rather than the map ties section order to VehicleNation's
                // declaration order instead of HashMap iteration order.
                for (VehicleNation nation : Arrays.asList(VehicleNation.values())) {
                    List<CompareVehicleBase> nationItems = itemsByNation.get(nation);
                    List<CompareVehicleBase> filteredNationItems = new ArrayList<>();
                    if (nationItems != null) {
                        List<CompareVehicleItem> nationStatistics = new ArrayList<>();
                        for (int i = 0, size = nationItems.size(); i < size; i++) {
                            CompareVehicleBase item = nationItems.get(i);
                            // Rows and their source items are collected together, so the totals in
                            // buildGroup cover exactly the rows shown.
                            if (isVisibleItem(item)) {
                                nationStatistics.add(toVehicleRow(item));
                                filteredNationItems.add(item);
                            }
                        }
                        int flagResId = ResourceMapper.getNationDrawableLargeRes(nation);
                        int localizedNationStringResId = ResourceMapper.getNationStringRes(nation);
                        String localizedNationTitle = context.getResources().getString(localizedNationStringResId);
                        // A nation whose vehicles are all filtered out gets no section; for
                        // example, COMMON hides a nation where no vehicle has battles for both
                        // accounts.
                        if (filteredNationItems.size() > 0) {
                            // The NATION_LABELS value serves as both the section key and the
                            // selectionStates key.
                            CompareSectionItem group = buildGroup(NATION_LABELS.get(nation),
                                    flagResId,
                                    localizedNationTitle,
                                    filteredNationItems,
                                    nationStatistics);
                            addOrUpdateGroup(group);
                        }
                    }
                }
                break;
            case CLASS:
                groupByClass();
                break;
            default:
                // Any SortType not listed above is rejected here.
                throw new IllegalArgumentException("Unsupported sorting option: " + sort);
        }
        // rebuildVisibleItems runs after every group is added and before notifyDataSetChanged, so
        // the list redraws only once its contents are complete.
        rebuildVisibleItems();
        notifyDataSetChanged();
    }

    /**
     * Thread-safe copy of the compare items list.
     * @return copy of the compare items list, or {@code null} if none is set.
     */
    private synchronized List<CompareVehicleBase> getItemsSnapshot() {
        // Copying under the same lock as setItems means callers iterate a stable list even if
        // setVehicles swaps in new items meanwhile.
        if (compareItems != null) {
            return new ArrayList<>(compareItems);
        }
        return null;
    }

    /**
     * Thread-safe setter for the compare items list.
     * @param items compare items list.
     */
    private synchronized void setItems(List<CompareVehicleBase> items) {
        // Replaces the reference rather than mutating the list, so snapshots already taken are
        // unaffected.
        compareItems = items;
    }

    /**
     * Combines the vehicle IDs of both statistics lists.
     * @return list of vehicle IDs.
     */
    public final List<Long> createEmptyView() {
        // Collects the distinct non-zero vehicle IDs from both statistics lists, or nothing if
        // either list is null. Example: IDs [1, 2] and [2, 3] give 1, 2 and 3, in no guaranteed
        // order because they pass through a HashSet.
        Set<Long> ids = new HashSet<>();
        // The fields are read into locals once, so the null checks and the loops use the same
        // lists.
        List<VehicleStatistics> statistics = this.statistics;
        List<VehicleStatistics> comparisons = referenceStatistics;
        if (statistics != null && comparisons != null) {
            for (VehicleStatistics stat : statistics) {
                if (stat != null && stat.getVehicleId() != 0) {
                    ids.add(stat.getVehicleId());
                }
            }
            for (VehicleStatistics comp : comparisons) {
                if (comp != null && comp.getVehicleId() != 0) {
                    ids.add(comp.getVehicleId());
                }
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * Reloads list with filter options.
     */
    private void rebuildFlatList() {
        // Builds a single section from every item that passes the filter, using the two-argument
        // CompareSectionItem constructor.
        List<CompareVehicleItem> allItems = new ArrayList<>();
        List<CompareVehicleBase> items = getItemsSnapshot();
        for (int i = 0; i < items.size(); i++) {
            CompareVehicleBase item = items.get(i);
            if (isVisibleItem(item)) {
                allItems.add(toVehicleRow(item));
            }
        }
        addOrUpdateGroup(new CompareSectionItem(this, allItems));
    }

    /**
     * Helper method to map net.galderex.mobile.screens.compare.StatisticVehicle
     * to net.galderex.mobile.screens.compare.CompareVehicleItem.
     * @param source source StatisticVehicle object.
     * @return CompareVehicleItem object mapped from {@code source}.
     */
    private CompareVehicleItem toVehicleRow(CompareVehicleBase source) {
        // Every item must be a StatisticVehicle; setVehicles creates only that type.
        StatisticVehicle sourceStatVehicle = (StatisticVehicle) source;
        int nationIconRes = ResourceMapper.getNationDrawableLargeRes(sourceStatVehicle.nation);
        int classIconRes = ResourceMapper.getClassDrawableSmallRes(sourceStatVehicle.vehicleClass);
        // Em dash placeholders remain for any value an account lacks, and applyComparisonColors
        // later gives them the no-value color.
        String battles = "—";
        String battles2 = "—";
        String wr = "—";
        String wr2 = "—";
        Float p1Percent = null;
        Float p2Percent = null;
        // Uses the default-locale format with at most one fractional digit; battle counts are
        // whole numbers, so this mainly adds locale grouping separators.
        NumberFormat formattedNumber = NumberFormat.getInstance();
        formattedNumber.setMaximumFractionDigits(1);
        Integer p1Battles = sourceStatVehicle.battles;
        Integer p2Battles = sourceStatVehicle.battles2;

        if (p1Battles != null) {
            battles = formattedNumber.format(sourceStatVehicle.battles);
        }
        if (p2Battles != null) {
            battles2 = formattedNumber.format(sourceStatVehicle.battles2);
        }
        // Winrate is wins over battles as a percentage: 55 wins in 100 battles gives 55.0. It
        // stays null, and its text stays a dash, unless both wins and battles exist.
        if (sourceStatVehicle.wins != null && sourceStatVehicle.battles != null) {
            p1Percent = sourceStatVehicle.wins * 100f / sourceStatVehicle.battles;
        }
        if (sourceStatVehicle.wins2 != null && sourceStatVehicle.battles2 != null) {
            p2Percent = sourceStatVehicle.wins2 * 100f / sourceStatVehicle.battles2;
        }

        if (p1Percent != null) {
            // The percentage passes through NumberUtils.roundSignificant and
            // FormatUtils.formatFraction before the "%" suffix is added.
            wr = FormatUtils.formatFraction(NumberUtils.roundSignificant(p1Percent)) + "%";
        }
        if (p2Percent != null) {
            wr2 = FormatUtils.formatFraction(NumberUtils.roundSignificant(p2Percent)) + "%";
        }

        // Battles are compared as integers, where a zero or missing count yields EQUAL; winrates
        // are compared as floats, where a missing value yields EQUAL.
        CompareResult compWins = compareIntegers(p1Battles, p2Battles);
        CompareResult compWr = compareFloats(p1Percent, p2Percent);

        // Each text holds the winrate line above the battles line, and applyComparisonColors and
        // applyTypefaceToLines split on that newline; the battles comparison is passed before the
        // winrate comparison.
        CompareVehicleItem vehicle = new CompareVehicleItem(this, sourceStatVehicle.vehicleId,
                nationIconRes, classIconRes,
                RomanNumerals.toRoman(sourceStatVehicle.tier),
                sourceStatVehicle.bigIconUrl, sourceStatVehicle.localizedName,
                wr + "\n" + battles,
                wr2 + "\n" + battles2,
                compWins, compWr,
                sourceStatVehicle.premium);
        return vehicle;
    }

    /**
     * Helper method to create CompareSectionItem object from its fields.
     */
    private CompareSectionItem buildGroup(String name, int resId, String sectionHeader,
                                          List<CompareVehicleBase> items, List<CompareVehicleItem> stats) {
        // Sums battles and wins per account across the section's visible vehicles, counting null
        // as zero. Example: battles 100 and null with wins 55 and null give totals of 100 and 55,
        // so wr is 55.0 and the first text reads "55%", newline, "100".
        int totalBattles = 0;
        int totalWins = 0;
        int totalBattles2 = 0;
        int totalWins2 = 0;
        for (int i = 0; i < items.size(); i++) {
            StatisticVehicle vehicle = (StatisticVehicle) items.get(i);
            totalBattles += vehicle.battles == null ? 0 : vehicle.battles;
            totalWins += vehicle.wins == null ? 0 : vehicle.wins;
            totalBattles2 += vehicle.battles2 == null ? 0 : vehicle.battles2;
            totalWins2 += vehicle.wins2 == null ? 0 : vehicle.wins2;
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        // A zero total means no data, so the winrate is null and its text a dash; compareFloats
        // then returns EQUAL.
        Float wr = (totalBattles == 0) ?  null : totalWins * 100f / totalBattles;
        Float wr2 = (totalBattles2 == 0) ? null : totalWins2 * 100f / totalBattles2;

        String battles = totalBattles == 0 ? "—" : numberFormat.format(totalBattles);
        String wr1Line = wr == null ? "—" : numberFormat.format(wr) + "%";
        String battles2 = totalBattles2 == 0 ? "—" : numberFormat.format(totalBattles2);
        String wr2Line = wr2 == null ? "—" : numberFormat.format(wr2) + "%";
        CompareResult wrEval = compareFloats(wr, wr2);
        // The totals are never null, so compareIntegers returns EQUAL here only for equal totals
        // or when either total is zero.
        CompareResult battlesEval = compareIntegers(totalBattles, totalBattles2);

        String firstText = wr1Line + "\n" + battles;
        String secondText = wr2Line + "\n" + battles2;
        boolean isExpanded;
        // A section seen before keeps its stored expansion; a new key is recorded as collapsed.
        if (selectionStates.containsKey(name)) {
            isExpanded = selectionStates.get(name);
        } else {
            selectionStates.put(name, false);
            isExpanded = false;
        }
        // The battles comparison precedes the winrate comparison, matching toVehicleRow.
        CompareSectionItem group = new CompareSectionItem(this, name, resId, sectionHeader, firstText, secondText, stats, battlesEval, wrEval, isExpanded);
        return group;
    }

    /**
     * Helper method to compare two objects.
     * {@code first} is assumed as first participant.
     * {@code second} is assumed as second participant.
     * @param first "first" object.
     * @param second "second" object.
     *
     * @return {@link CompareResult#EQUAL}, {@link CompareResult#GREATER} or
     * {@link CompareResult#LESS}, depending on results of comparison.
     */
    private static CompareResult compareFloats(Float first, Float second) {
        // Missing data on either side counts as a tie, so both labels get equalColor instead of
        // one account being favored.
        if (first == null || second == null) {
            return CompareResult.EQUAL;
        }
        // Both values pass through NumberUtils.roundTo with 1 before comparing, so values that
        // match after that rounding compare EQUAL.
        float sorterLeft = (float) NumberUtils.roundTo(first, 1);
        float sorterRight = (float) NumberUtils.roundTo(second, 1);
        if (sorterLeft > sorterRight) {
            return CompareResult.GREATER;
        } else if (sorterLeft == sorterRight) {
            return CompareResult.EQUAL;
        }
        return CompareResult.LESS;
    }

    /**
     * Helper method to {@code Integer}-compare two objects.
     * {@code compare(2, 1) = GREATER}.
     * {@code compare(1, 2) = LESS}.
     * @param first type "int" object.
     * @param second type "int" object.
     *
     * @return {@link CompareResult#EQUAL}, {@link CompareResult#GREATER} or
     * {@link CompareResult#LESS}, depending on results of comparison.
     */
    private static CompareResult compareIntegers(Integer first, Integer second) {
        // Zero is treated like a missing value: compareIntegers(0, 250) returns EQUAL, not LESS.
        if (first == null || second == null || first == 0 || second == 0) {
            return CompareResult.EQUAL;
        }
        if (first > second) {
            return CompareResult.GREATER;
        } else if (first.intValue() == second.intValue()) {
            return CompareResult.EQUAL;
        }
        return CompareResult.LESS;
    }

    /**
     * Helper method to create view from group item.
     */
    @Override
    public final View createGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so no view holder
        // is needed here.
        convertView = inflater.inflate(R.layout.list_item_profile_compare_vehicle_group, parent, false);
        CompareSectionItem group = (CompareSectionItem) getItem(groupPosition);
        // A null item leaves the freshly inflated layout unbound.
        if (group != null) {
            ImageView classIcon = (ImageView) convertView.findViewById(R.id.vehicle_class);
            TextView battlesPowertip = (TextView) convertView.findViewById(R.id.battles);
            TextView battles2Powertip = (TextView) convertView.findViewById(R.id.wins);
            TextView title = (TextView) convertView.findViewById(R.id.name);
            classIcon.setImageResource(group.sectionId);
            title.setText(group.sectionName);
            battlesPowertip.setText(group.title);
            // A null subtitle hides the second label entirely.
            if (group.subtitle != null) {
                battles2Powertip.setText(group.subtitle);
                battles2Powertip.setVisibility(View.VISIBLE);
            } else {
                battles2Powertip.setVisibility(View.GONE);
            }
            // Comparison colors are applied only when both results are present, while the typeface
            // is applied in either case.
            if (group.firstCompare != null && group.secondCompare != null) {
                applyComparisonColors(group.firstCompare, group.secondCompare, battlesPowertip, battles2Powertip);
            }
            applyTypefaceToLines(battlesPowertip, battles2Powertip);
        }
        return convertView;
    }

    /**
     * Helper method to create view from vehicle item.
     */
    @Override
    public final View createChildView(int flatListPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled through a ViewHolder stored as the view's tag, so findViewById runs
        // only when a new row is inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder((byte) 0);
            convertView = inflater.inflate(R.layout.list_item_profile_compare_vehicle, parent, false);
            viewHolder.nationIconView = (ImageView) convertView.findViewById(R.id.nation);
            viewHolder.classIconView = (ImageView) convertView.findViewById(R.id.vehicle_class);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tierView = (TextView) convertView.findViewById(R.id.tier);
            viewHolder.battlesView = (TextView) convertView.findViewById(R.id.battles);
            viewHolder.winsView = (TextView) convertView.findViewById(R.id.wins);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.masteryView = (ImageView) convertView.findViewById(R.id.mastery_badge);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast expects child positions to hold CompareVehicleItem entries.
        CompareVehicleItem item = (CompareVehicleItem) getItem(flatListPosition);

        if (item != null) {
            viewHolder.masteryView.setImageResource(item.state);
            viewHolder.nationIconView.setImageResource(item.tier);
            viewHolder.classIconView.setImageResource(item.col3);
            viewHolder.tierView.setText(item.imageUrl);
            viewHolder.titleView.setText(item.nationName);
            // Premium vehicles get a different title appearance; both branches set one so a
            // recycled view never keeps the previous row's style.
            if (item.premium) {
                viewHolder.titleView.setTextAppearance(context, R.style.DefaultTextAppearance12);
            } else {
                viewHolder.titleView.setTextAppearance(context, R.style.DefaultTextAppearance6);
            }
            viewHolder.battlesView.setText(item.title);
            // Visibility is set in both branches because a recycled view may have been hidden for
            // an earlier row.
            if (item.subtitle != null) {
                viewHolder.winsView.setText(item.subtitle);
                viewHolder.winsView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.winsView.setVisibility(View.GONE);
            }
            if (item.firstCompare != null && item.secondCompare != null) {
                applyComparisonColors(item.firstCompare, item.secondCompare, viewHolder.battlesView, viewHolder.winsView);
            }
            applyTypefaceToLines(viewHolder.battlesView, viewHolder.winsView);

            // Loads the vehicle image into the recycled view, with ic_tank_empty as the
            // placeholder.
            ImageLoader.load(item.localizedName, viewHolder.iconView, R.drawable.ic_tank_empty);
        }
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final int getIndicatorId() {
        // The group layout's indicator view is identified by this ID.
        return R.id.group_indicator;
    }

    @Override
    public final int getCustomViewTypeCount() {
        return 3;
    }

    /**
     * Reloads vehicle source and forces its update.
     * @param vehicles encyclopedia vehicles by ID.
     */
    public final void setVehicles(Map<Long, EncyclopediaVehicleNew> vehicles) {
        // Rebuilds the items from both statistics lists against the new encyclopedia map, then
        // defers sorting to the handler through ReloadRunnable.
        this.vehiclesById = vehicles;
        List<CompareVehicleBase> statsItems = new ArrayList<>();
        Map<Long, StatisticVehicle> statsIds = new HashMap<>();
        // Process first set of statistics:
        if (statistics != null) {
            // The first list is processed before the reference list so the reference loop can
            // merge into the entries created here, which receive their data through
            // updateStatistics.
            for (VehicleStatistics statistic : statistics) {
                Long statVehicleId = statistic != null ? statistic.getVehicleId() : null;
                // Entries with no ID, or with no vehicle in the encyclopedia map, are skipped.
                if (statVehicleId != null && vehiclesById != null &&
                        vehiclesById.containsKey(statVehicleId) &&
                        vehiclesById.get(statVehicleId) != null) {
                    StatisticVehicle sVehicle = new StatisticVehicle(this, vehiclesById.get(statVehicleId));
                    sVehicle.updateStatistics(statistic);
                    statsIds.put(statVehicleId, sVehicle);
                }
            }
        }
        // Process second set of statistics:
        if (referenceStatistics != null) {
            for (VehicleStatistics stat : referenceStatistics) {
                Long id = stat != null ? stat.getVehicleId() : null;
                // An ID not yet seen gets a new StatisticVehicle holding only reference data; a
                // known ID gets the reference data set on its existing entry. Example: vehicle 7
                // in both lists ends as one item, and vehicle 9 found only in the reference list
                // becomes another.
                if (id == null || !statsIds.containsKey(id) || statsIds.get(id) == null) {
                    if (id != null && vehiclesById != null &&
                            vehiclesById.containsKey(id) &&
                            vehiclesById.get(id) != null) {
                        StatisticVehicle sVehicle = new StatisticVehicle(this, vehiclesById.get(stat.getVehicleId()));
                        sVehicle.setStatistics(stat);
                        statsIds.put(id, sVehicle);
                    }
                } else {
                    statsIds.get(id).setStatistics(stat);
                }
            }
        }
        // HashMap values come out in no particular order; the sortBy call made by ReloadRunnable
        // orders them.
        statsItems.addAll(statsIds.values());
        setItems(statsItems);
        // Posting defers the rebuild to the handler, so the new items show only after the runnable
        // runs.
        postToHandler(new ReloadRunnable(this));
    }

    /**
     * Sort items by class.
     */
    private void groupByClass() {
        // Mirrors the nation branch of sortBy, keyed by vehicle class: sort in place, bucket the
        // snapshot, then add one section for each VehicleClass constant, in declaration order,
        // that has visible vehicles.
        VehicleSorter.sortByKey(compareItems, SortType.CLASS);
        Map<VehicleClass, List<CompareVehicleBase>> itemsByClass = new HashMap<>();
        List<CompareVehicleBase> items = getItemsSnapshot();
        for (int i = 0; i < items.size(); i++) {
            CompareVehicleBase item = items.get(i);
            VehicleClass vClass = item.vehicleClass;
            if (!itemsByClass.containsKey(vClass)) {
                itemsByClass.put(vClass, new ArrayList<CompareVehicleBase>());
            }
            itemsByClass.get(vClass).add(item);
        }

        for (VehicleClass vehicleClass : Arrays.asList(VehicleClass.values())) {
            List<CompareVehicleBase> classItems = itemsByClass.get(vehicleClass);
            List<CompareVehicleBase> filteredClassItems = new ArrayList<>();
            if (classItems != null) {
                List<CompareVehicleItem> classStatistics = new ArrayList<>();
                for (int i = 0, size = classItems.size(); i < size; i++) {
                    CompareVehicleBase vehicle = classItems.get(i);
                    if (isVisibleItem(vehicle)) {
                        classStatistics.add(toVehicleRow(vehicle));
                        filteredClassItems.add(vehicle);
                    }
                }
                int flagResId = ResourceMapper.getClassDrawableLargeRes(vehicleClass);
                int localizedClassTitleResId = ResourceMapper.getLocalizedVehicleClassRes(vehicleClass);
                String classTitle = context.getResources().getString(localizedClassTitleResId);
                // A class whose vehicles are all filtered out gets no section.
                if (filteredClassItems.size() > 0) {
                    // CLASS_LABELS supplies the section key that buildGroup also uses in
                    // selectionStates.
                    CompareSectionItem group = buildGroup(CLASS_LABELS.get(vehicleClass),
                            flagResId,
                            classTitle,
                            filteredClassItems,
                            classStatistics);
                    addOrUpdateGroup(group);
                }
            }
        }
    }

    /**
     * Determines visibility state of vehicle depending on {@code vehicle} properties.
     * Used to filter vehicles for the list.
     * @param vehicle source vehicle.
     * @return {@code true} if {@code vehicle} must be visible, {@code false} otherwise.
     */
    private boolean isVisibleItem(CompareVehicleBase vehicle) {
        // COMMON keeps only vehicles that have a battle count for both accounts, so battles of 120
        // and null hide the row; every other filter shows all items.
        if (filter == VehicleFilterType.COMMON) {
            StatisticVehicle statItem = (StatisticVehicle) vehicle;
            return statItem.battles != null && statItem.battles2 != null;
        }
        return true;
    }
}
