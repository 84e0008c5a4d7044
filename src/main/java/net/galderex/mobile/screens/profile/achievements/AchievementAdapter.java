/*
 * Turns achievement definitions and per-name counts into a grid list for a profile screen, made of
 * section header rows and fixed-width rows of achievement cells. setAchievements groups the
 * definitions by section. setFilterCounts and setSelectedDate store counts and call refreshItems,
 * which rebuilds the flat items list for the current filter through buildSections or the select
 * methods, then addSectionItems and partition. getView reads that list, so the caller must notify
 * the list after a rebuild. Cells get ItemClickListener instances that report clicks, with the
 * adapter-wide nationKey, to the listener.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.database.WidgetChartRepository;
import net.galderex.mobile.uicomponents.CustomTypefaceSpan;
import net.galderex.mobile.util.AbbreviatingFormatter;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.image.GrayscaleTransformation;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement.AchievementSection;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement.AchievementType;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class AchievementAdapter extends BaseAdapter {
    protected LayoutInflater inflater;

    private Context context;

    /**
     * Read at click time by ItemClickListener, so clicks are silently ignored while this is null.
     */
    OnAchievementClickListener listener;

    private EncyclopediaVehicleNew vehicle;

    /**
     * Key into dailyCounts; both must be set for period deltas and the PERIOD filter to have data.
     */
    private Date selectedDate;

    /**
     * Total count per achievement name; refreshItems does nothing while this is null.
     */
    private Map<String, Integer> currentCounts;

    /**
     * Second per-name map; its value for each achievement becomes AchievementItem.baseProgress,
     * which is what a click reports as the amount.
     */
    private Map<String, Integer> previousCounts;

    /**
     * Flattened display list of header rows (type 0) and cell rows (type 1) that the BaseAdapter
     * methods index into; rebuilt from scratch by refreshItems.
     */
    private final List<AchievementRow> items = new ArrayList<>();

    /**
     * Filled only by setAchievements; an empty map makes refreshItems return early.
     */
    private final Map<AchievementSection, List<EncyclopediaAchievement>> achievementsBySection
            = new ConcurrentHashMap<>();

    AchievementFilter filter;

    private final int itemWidth;

    /**
     * Cells per row, fixed at construction from the screen width; it sizes both the row partitions
     * and the cell views created in getView.
     */
    private int columnCount;

    private final int itemHeight;

    private AbbreviatingFormatter formatter;

    /**
     * Shown in place of a delta when the selected date has no entry in dailyCounts.
     */
    private String bullet;

    /** Date -> achievement name -> value */
    Map<Date, Map<String, Integer>> dailyCounts;

    /**
     * When set, getView shows no delta strings.
     */
    wgn.api.request.errors.Error error;
    /**
     * Recomputed only by refreshItems when both dailyCounts and selectedDate are present.
     */
    private boolean noPeriodData = false;

    /**
     * Written in getView by any cell that falls back to a nation image, so it holds the nation of
     * the last such cell rendered and is shared by every click listener.
     */
    String nationKey = null;

    public AchievementAdapter(final Context context, final AchievementFilter aFilter,
            final OnAchievementClickListener aListener, EncyclopediaVehicleNew aVehicle) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vehicle = aVehicle;
        // For example a 1080-pixel-wide screen with a 200-pixel achievement dimension gives 5
        // columns by integer division.
        columnCount = getColumnCount();

        listener = aListener;
        filter = aFilter;

        formatter = new AbbreviatingFormatter(context);
        bullet = "\u2022";

        itemWidth = (int) context.getResources().getDimension(R.dimen.achievement_dimen);
        itemHeight = (int) context.getResources().getDimension(R.dimen.achievement_dimen_height);
    }

    public AchievementAdapter(final Context context, final AchievementFilter filter,
            final OnAchievementClickListener aListener) {
        this(context, filter, aListener, null);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Section header and achievement row
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // 0 for a section header and 1 for a row of achievement cells, matching the two view types
        // declared above.
        return items.get(position).type;
    }

    /**
     * Row views are built once with columnCount cells and reused; each call rebinds every cell,
     * hiding cells past the row's item count so a shorter last row leaves no stale icons.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (getItemViewType(position) == 1) {
            final AchievementRow row = (AchievementRow) getItem(position);
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_profile_achievement, parent, false);
                // Cells are created in code and kept in the holder so reuse only rebinds them
                // instead of searching the layout again.
                final AchievementView[] itemViews = new AchievementView[columnCount];
                for (int i = 0; i < columnCount; i++) {
                    final AchievementView item = new AchievementView(context, '\0');
                    item.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight, 1.0f));
                    item.setGravity(Gravity.CENTER_HORIZONTAL);
                    item.setClickable(true);
                    itemViews[i] = item;
                    ((LinearLayout) view).addView(item);
                }
                ViewHolder holder = new ViewHolder();
                holder.cells = itemViews;
                view.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) view.getTag();

            if (row != null) {
                // This local list shadows the adapter's items field; it holds only this row's
                // cells.
                final List<AchievementItem> items = row.items;
                final int count = items.size();

                final AchievementView[] cells = holder.cells;
                for (int i = 0; i < count; i++) {
                    final AchievementItem item = items.get(i);
                    EncyclopediaAchievement achievement = item.achievement;
                    String name = achievement.getNameI18n();
                    String image = achievement.getImage();

                    Integer progress = item.progress;
                    // Step achievements take their title and image from the option chosen by the
                    // current count.
                    if (achievement.isStepAchievement()) {
                        name = achievement.getOptionName(progress);
                        image = achievement.getOptionImage(progress);
                    }

                    // When no image was found and a vehicle is known, the image for the vehicle's
                    // nation is tried instead.
                    if (image == null && vehicle != null && vehicle.getNation() != null) {
                        nationKey = vehicle.getNation().apiKey();
                        HashMap<String, String> nationImages =
                                achievement.getOptionNationImages(progress, 2);
                        if (nationImages != null && nationImages.size() > 0) {
                            image = nationImages.get(nationKey);
                        }
                    }

                    // Achievements without options report -1 to the click listener; the others
                    // report their current count.
                    Integer progressBarValue = (achievement.getOptions() == null) ? Integer.valueOf(-1) : progress;

                    // Names are wrapped in guillemets unless they already contain one, e.g. Sniper
                    // becomes «Sniper».
                    if (name != null && name.indexOf('«') == -1) {
                        name = '«' + name + '»';
                    }
                    // Guards against a row holding more items than the reused view has cells.
                    if (i < cells.length) {
                        final AchievementView cell = cells[i];
                        cell.setAchievementVisibility(View.VISIBLE);
                        cell.setAchievementTitle(name);

                        // A missing count is treated as 0, so unearned achievements are drawn
                        // grayscale, faded and without values.
                        final int lastValue = (progress != null) ? progress : 0;
                        if (lastValue == 0) {
                            ImageLoader.load(image, cell.getIconImageView(),
                                    new GrayscaleTransformation(context));
                            cell.setAlpha(191);
                            cell.setTextAlpha(128);
                            cell.hideValues();
                        } else {
                            ImageLoader.load(image, cell.getIconImageView(),
                                    R.drawable.ach_empty);
                            cell.setAlpha(255);
                            cell.setTextAlpha(255);

                            AchievementType type = item.achievement.getType();
                            // Only repeatable and series achievements show a count and delta;
                            // other earned ones hide their values.
                            boolean isProgressive = (type == AchievementType.REPEATABLE || type == AchievementType.SERIES);

                            if (isProgressive) {
                                Integer previousValue = item.previousProgress;
                                String deltaString = null;

                                // No delta without daily data, a bullet when the selected date has
                                // no entry, otherwise total minus the date's count, e.g. 5 minus 3
                                // gives +2; zero or negative differences show nothing.
                                if (error != null || dailyCounts == null) {
                                    deltaString = null;
                                } else if (noPeriodData) {
                                    deltaString = bullet;
                                } else {
                                    int prev = previousValue != null ? previousValue : 0;
                                    int delta = progress - prev;
                                    if (delta > 0) {
                                        deltaString = '+' + String.valueOf(progress - prev);
                                    }
                                }
                                cell.showValues(deltaString, lastValue);
                            } else {
                                cell.hideValues();
                            }
                        }
                        // A new listener is attached on every bind so a reused cell reports the
                        // achievement it now shows.
                        cell.setOnClickListener(
                                new ItemClickListener(this, achievement, item, progressBarValue));
                    }
                }
                // Remaining cells are made invisible rather than gone so they keep the row's
                // column spacing, and their listeners are removed.
                for (int i = count; i < columnCount; i++) {
                    if (i < cells.length) {
                        final AchievementView cell = cells[i];
                        cell.setAchievementVisibility(View.INVISIBLE);
                        cell.setOnClickListener(null);
                    }
                }
            }
        } else {
            final AchievementRow row = (AchievementRow) getItem(position);
            // A new header view is inflated when there is nothing to reuse; otherwise the holder
            // stored on the reused view supplies its title and count views.
            if (convertView == null || convertView instanceof ImageView) {
                view = inflater.inflate(R.layout.list_item_profile_achievement_group, parent,
                        false);
                final ViewHolder holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.countView = (TextView) view.findViewById(R.id.count);
                view.setTag(holder);
            }
            final ViewHolder holder = (ViewHolder) view.getTag();
            holder.titleView.setText(row.title);
            holder.countView.setText(row.summaryText);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Make new map: achievement name -> achievement object.
     * 
     * @param achievementsBySection - achievements, grouped by their sections
     */
    private static Map<String, EncyclopediaAchievement> indexByName(
            final Map<AchievementSection, List<EncyclopediaAchievement>> achievementsBySection) {
        // Iterates over a copy of the section map; when two sections hold the same name, the one
        // visited later wins.
        final Map<String, EncyclopediaAchievement> achievements = new ConcurrentHashMap<>();
        final Map<AchievementSection, List<EncyclopediaAchievement>> achievementsBySectionSafe =
                new HashMap<>(achievementsBySection);
        final Set<AchievementSection> sections = achievementsBySectionSafe.keySet();
        for (final AchievementSection section : sections) {
            final List<EncyclopediaAchievement> data = achievementsBySectionSafe.get(section);
            if (data != null) {
                for (final EncyclopediaAchievement item : data) {
                    achievements.put(item.getName(), item);
                }
            }
        }
        return achievements;
    }

    /**
     * Refresh content for current filter.
     */
    final void refreshItems() {
        // Items are built only when both counts and achievement definitions are present, so
        // setAchievements on its own never rebuilds the list.
        if (currentCounts == null || achievementsBySection.size() <= 0) {
            return;
        }

        Map<String, Integer> s;
        // Without daily data or a selected date the per-period map is empty, which makes every
        // achievement with a count count as changed in the PERIOD filter.
        if (dailyCounts == null || selectedDate == null) {
            s = new ConcurrentHashMap<>();
        } else {
            // Flags a selected date missing from dailyCounts, which getView turns into bullet
            // deltas.
            noPeriodData = (dailyCounts.get(selectedDate) == null);

            Map<String, Integer> selected = dailyCounts.get(selectedDate);;
            s = new ConcurrentHashMap<>();

            // Copy the counts of the selected date into a concurrent map
            if (selected != null) {
                Map<String, Integer> safeMap = new HashMap<>(selected);
                Set<String> keySet = safeMap.keySet();
                for (String key : keySet) {
                    s.put(key, safeMap.get(key));
                }
            }
        }

        final Map<String, Integer> filterBy = currentCounts;
        final Map<String, Integer> details = previousCounts;

        // The list is cleared before the switch, so a null filter leaves the adapter showing
        // nothing.
        items.clear();
        if (filter != null) {
            switch (filter) {
                case ALL: {
                    // ALL shows every section with a header; PERIOD and PLAYER show one
                    // headerless, summary-ordered grid.
                    buildSections(filterBy, details, s, achievementsBySection);
                    break;
                }
                case PERIOD: {
                    final List<EncyclopediaAchievement> filtered =
                            selectChangedAchievements(filterBy, s, indexByName(achievementsBySection));
                    Collections.sort(filtered,
                            EncyclopediaAchievement.COMPARATOR_BY_SUMMARY_ORDER);
                    addSectionItems(null, filterBy, details, s, filtered);
                    break;
                }
                case PLAYER: {
                    // add only earned achievements
                    final List<EncyclopediaAchievement> filtered =
                            selectEarnedAchievements(filterBy, indexByName(achievementsBySection));
                    Collections.sort(filtered,
                            EncyclopediaAchievement.COMPARATOR_BY_SUMMARY_ORDER);
                    addSectionItems(null, filterBy, details, s, filtered);
                    break;
                }
            }
        }

    }

    /**
     * Remember counts set for current filter changes and refresh displayed items.
     */
    public final void setFilterCounts(final Map<String, Integer> counts,
            final Map<String, Integer> details) {
        // Setting counts always triggers refreshItems, so call setAchievements first or the
        // rebuild finds no definitions and returns early.
        currentCounts = counts;
        previousCounts = details;
        refreshItems();
    }

    /**
     * Changing the date rebuilds only when daily data exists, since otherwise the period map would
     * be empty anyway.
     */
    public final void setSelectedDate(Date aDate) {
        selectedDate = aDate;
        if (dailyCounts != null) {
            refreshItems();
        }
    }

    /**
     * Select all achievements that changed counter in daily period.
     * 
     * @param current - total counts
     * @param daily - counts per period
     * @param achievements - list of all achievements mapped by name
     */
    private static List<EncyclopediaAchievement> selectChangedAchievements(
            final Map<String, Integer> current, final Map<String, Integer> daily,
            final Map<String, EncyclopediaAchievement> achievements) {
        // Works on copies of all three maps so their contents can't shift during the loop.
        final List<EncyclopediaAchievement> selected = new ArrayList<>();
        final Map<String, Integer> currentSafe = new HashMap<>(current);
        final Map<String, EncyclopediaAchievement> achievementsSafe =
                new HashMap<>(achievements);
        final Map<String, Integer> dailySafe = new HashMap<>(daily);
        final Set<String> achievedIds = achievementsSafe.keySet();
        for (final String id : achievedIds) {
            final Integer currentValue = currentSafe.get(id);
            final Integer dailyValue = dailySafe.get(id);
            // An achievement is picked when it has a total and either no daily entry or a
            // different daily value, e.g. total 5 with daily 3 is picked, 5 with 5 is not, and no
            // total is never picked.
            boolean newAchievement = (currentValue != null && dailyValue == null);
            if (newAchievement || (currentValue != null
                    && (currentValue - dailyValue) != 0)) {
                selected.add(achievementsSafe.get(id));
            }
        }
        return selected;
    }

    private static List<EncyclopediaAchievement> selectEarnedAchievements(
            final Map<String, Integer> filterBy,
            final Map<String, EncyclopediaAchievement> achievements) {
        // Picks achievements whose total count is above zero; missing or zero counts are left out.
        final List<EncyclopediaAchievement> selected = new ArrayList<>();
        final Map<String, Integer> filterBySafe = new HashMap<>(filterBy);
        final Map<String, EncyclopediaAchievement> achievementsSafe =
                new HashMap<>(achievements);
        final Set<String> achievedIds = achievementsSafe.keySet();
        for (final String id : achievedIds) {
            Integer value = filterBySafe.get(id);
            if (value != null && value > 0) {
                selected.add(achievementsSafe.get(id));
            }
        }
        return selected;
    }

    /**
     * Adds one section: an optional header whose summary reads earned / total, followed by rows of
     * at most columnCount achievement cells.
     */
    private void addSectionItems(final String sectionName, final Map<String, Integer> counters,
            final Map<String, Integer> details, final Map<String, Integer> daily,
            final List<EncyclopediaAchievement> achievements) {
        List<AchievementItem> items;
        List<AchievementRow> others = new ArrayList<>();

        final Map<String, Integer> dailySafe = new HashMap<>(daily);

        // Without a vehicle only achievements that have images are shown
        final List<List<EncyclopediaAchievement>> partitions =
                partition(vehicle == null ? filterWithImages(achievements) : achievements, columnCount);

        // Counted over the achievements actually shown, so with no vehicle the totals exclude
        // achievements without images.
        int earnedAchievements = 0;
        int totalAchievements = 0;
        for (int i = 0; i < partitions.size(); i++) {
            items = new ArrayList<>();
            for (int j = 0; j < partitions.get(i).size(); j++) {
                final String achievementId = partitions.get(i).get(j).getName();
                // Each cell gets its total count, its value from the second counts map, and its
                // daily count for the selected date, any of which may be null.
                Integer progress = counters.get(achievementId);
                Integer progress2 = (details != null) ? details.get(achievementId) : null;
                Integer diff = (daily == null) ? null : dailySafe.get(achievementId);
                final EncyclopediaAchievement achievement = partitions.get(i).get(j);
                final AchievementItem item =
                        new AchievementItem(this, progress, diff, progress2, achievement);
                totalAchievements++;
                if (item.progress != null && item.progress > 0) {
                    earnedAchievements++;
                }
                items.add(item);
            }
            others.add(new AchievementRow(this, items));
        }

        AbbreviatingFormatter f = formatter;
        Integer divisible = earnedAchievements;
        // The summary is built as the earned count, enlarged 1.1 times and bold, then " / " and
        // the total, e.g. "12 / 30", before the formatter colors its delimiter.
        Typeface typeface = WidgetChartRepository.getInstance().getTypeface(f.context, Typeface.BOLD);

        String middle = String.valueOf((divisible != null) ? divisible : 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(middle);
        builder.setSpan(new RelativeSizeSpan(1.1f), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CustomTypefaceSpan(typeface), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" / " + String.valueOf(totalAchievements));

        CharSequence summaryString = f.applyDelimiterColor(builder);

        // A null section name, as the PERIOD and PLAYER filters pass, adds the rows with no
        // header.
        if (sectionName == null) {
            addItems(null, others);
        } else {
            addItems(new AchievementRow(this, sectionName, summaryString), others);
        }
    }

    /**
     * Create list of achievements that have images.
     * 
     * @param achievements - original list of achievements
     * @return - filtered list
     */

    private static List<EncyclopediaAchievement> filterWithImages(
            final List<EncyclopediaAchievement> achievements) {
        // Iterates over a copy of the list and keeps only achievements with at least one image.
        List<EncyclopediaAchievement> filtered = new LinkedList<EncyclopediaAchievement>();
        for (EncyclopediaAchievement achievement : new ArrayList<>(achievements)) {
            if (!achievement.getAllImages().isEmpty()) {
                filtered.add(achievement);
            }
        }
        return filtered;
    }

    /**
     * Add items to list with header
     * 
     * @param header - "family" title
     * @param others - list of data
     */

    private void addItems(final AchievementRow header, final List<AchievementRow> others) {
        // Appends to the adapter's display list, so calls must run in display order after
        // refreshItems has cleared it.
        if (header != null) {
            items.add(header);
        }
        items.addAll(others);
    }

    /**
     * Add sections for all achievements.
     * 
     * @param filterBy - total achievements seen
     * @param details - achievements detailed (actual)
     * @param daily - counts per period
     * @param achievementsBySection - all achievements, organized by families
     */

    private void buildSections(final Map<String, Integer> filterBy,
            final Map<String, Integer> details, Map<String, Integer> daily,
            final Map<AchievementSection, List<EncyclopediaAchievement>> achievementsBySection) {
        // Sections are ordered by the first time they appear after sorting all achievements by
        // section order, and listed once each.
        List<AchievementSection> keys = new ArrayList<>();
        List<EncyclopediaAchievement> achievements = new ArrayList<>();

        final Map<AchievementSection, List<EncyclopediaAchievement>> achievementsBySectionSafe =
                new HashMap<>(achievementsBySection);

        for (final List<EncyclopediaAchievement> item : achievementsBySectionSafe.values()) {
            achievements.addAll(item);
        }

        Collections.sort(achievements, EncyclopediaAchievement.COMPARATOR_BY_SECTION_ORDER);

        for (final EncyclopediaAchievement achievement : achievements) {
            final AchievementSection section = achievement.getSection();
            if (!keys.contains(section)) {
                keys.add(section);
            }
        }

        List<EncyclopediaAchievement> achievements1 = null;
        String sectionName = null;
        for (final AchievementSection section : keys) {
            achievements1 = achievementsBySectionSafe.get(section);
            // Sorts the section's own list in place; the map copy shares its lists with
            // achievementsBySection.
            Collections.sort(achievements1, EncyclopediaAchievement.COMPARATOR_BY_SUMMARY_ORDER);
            // The section title comes from its first achievement's localized section name, or the
            // section key when the list is empty.
            if (achievements1.size() > 0) {
                sectionName = achievements1.get(0).getSectionI18n();
            } else {
                sectionName = section.getKey();
            }
            addSectionItems(sectionName, filterBy, details, daily, achievements1);
        }
    }

    private static int getItemDimension() {
        return (int) AssistantApp.getContext().getResources().getDimension(R.dimen.achievement_dimen);
    }

    private static int getColumnCount() {
        // Uses the application context, so the result depends on the screen width when the adapter
        // is built.
        final int screenWidth = DeviceUtils.getScreenSize(AssistantApp.getContext()).x;
        final int sizeAchievement = getItemDimension();

        return screenWidth / sizeAchievement;
    }

    /**
     * Split list (vertically) on batches of selected size.
     */

    private static <T> List<List<T>> partition(final List<T> list, final int partitionSize) {
        // Cuts the list into consecutive subList views of partitionSize, e.g. 7 items with 3
        // columns give rows of 3, 3 and 1.
        final List<List<T>> partitions = new ArrayList<>();
        final int size = list.size();
        for (int i = 0; i < size; i += partitionSize) {
            partitions.add(list.subList(i, Math.min(i + partitionSize, size)));
        }
        return partitions;
    }

    /**
     * Change adapter's achievement data.
     * 
     * @param data all achievements mapped by name.
     */

    public final void setAchievements(
            final Map<String, EncyclopediaAchievement> data) {
        // Only regroups definitions by section; display items are rebuilt by the next refreshItems
        // call, not here.
        achievementsBySection.clear();
        for (final String key : data.keySet()) {
            final EncyclopediaAchievement item = data.get(key);
            // Null entries are skipped.
            if (item != null) {
                final AchievementSection section = item.getSection();
                if (!achievementsBySection.containsKey(section)) {
                    achievementsBySection.put(section, new ArrayList<EncyclopediaAchievement>());
                }
                achievementsBySection.get(section).add(item);
            }
        }
    }

}
