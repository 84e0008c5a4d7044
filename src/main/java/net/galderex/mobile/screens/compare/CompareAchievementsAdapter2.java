/*
 * Builds the grouped list that compares two players' achievements. setAchievements first files the
 * encyclopedia entries into per-section lists; setComparisonValues then walks the sections in
 * sorted order and, through addGroup, turns each achievement that either player holds into a row
 * whose view type selects one of three child layouts. createChildView binds those rows, colouring
 * the winning side, and routes icon clicks to clickListener2 through AchievementClickListener3.
 * expandedStates, keyed by section key, is shared with ExpandStateListener so a group's open or
 * closed state is reused whenever groups are rebuilt.
 */
package net.galderex.mobile.screens.compare;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.uicomponents.GroupedItemAdapter;
import net.galderex.mobile.uicomponents.ViewTypeItem;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import timber.log.Timber;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement.AchievementSection;

public final class CompareAchievementsAdapter2 extends GroupedItemAdapter {
    /**
     * Encyclopedia achievements grouped by section; filled by setAchievements and read by
     * setComparisonValues, which builds no groups unless this was filled first.
     */
    private final Map<AchievementSection, List<EncyclopediaAchievement>> achievementsBySection;

    /**
     * Text colours read once in the constructor; positiveColor marks the winning side of a row,
     * defaultColor the other side or a tie.
     */
    private final int defaultColor;
    private final int positiveColor;

    /**
     * Package-private so AchievementClickListener3 can read it on each click; when null, icon
     * clicks do nothing.
     */
    AchievementClickListener2 clickListener2;
    private final LayoutInflater inflater;

    /**
     * Saved expand state per section key, written by addGroup the first time a key is seen and by
     * ExpandStateListener on each toggle; neither setter clears it, so the state carries over when
     * groups are rebuilt.
     */
    Map<String, Boolean> expandedStates;

    public CompareAchievementsAdapter2(Context context, AchievementClickListener2 clickListener) {
        super(context);
        achievementsBySection = new HashMap<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener2 = clickListener;

        // Colours are taken from the application context's resources, not from the context passed
        // in.
        Resources resources = AssistantApp.getContext().getResources();
        positiveColor = resources.getColor(R.color.delta_positive);
        defaultColor = resources.getColor(R.color.default_color);

        expandedStates = new HashMap<>();
        // Registers the listener that keeps expandedStates in step with the user's expand and
        // collapse actions.
        expandListener = new ExpandStateListener(this);
    }

    /**
     * Types 2 to 4 are the child rows handled in createChildView and AchievementGroup reports 0 or
     * 1, together the five types counted here.
     */
    @Override
    public int getCustomViewTypeCount() {
        // Empty + group + 3 child types
        return 5;
    }

    @Override
    public int getIndicatorId() {
        return R.id.group_indicator;
    }

    @Override
    public View createGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // The cast expects a group at this position; a null item leaves the title the layout
        // already has.
        AchievementGroup group = (AchievementGroup) getItem(groupPosition);
        // Always create new view instance
        View root = inflater.inflate(R.layout.list_item_profile_compare_achievement_group, parent, false);
        if (group != null) {
            ((TextView) root.findViewById(R.id.title)).setText(group.title);
        }
        return root;
    }

    @Override
    public View createChildView(int position, View convertView, ViewGroup parent) {
        // The type was fixed per row in addGroup: 2 for repeatable achievements, 3 for single
        // ones, 4 for step achievements.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
                // Views are looked up only when a row is first inflated; a recycled convertView
                // already carries its holder in the tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.compare_achievements_with_label, parent, false);
                    AchievementViewHolder holder = new AchievementViewHolder();
                    holder.achievementIcon = (ImageView) convertView.findViewById(R.id.achievement_icon);
                    holder.leftValue = (TextView) convertView.findViewById(R.id.left_value);
                    holder.rightValue = (TextView) convertView.findViewById(R.id.right_value);
                    holder.titleView = (TextView) convertView.findViewById(R.id.achievement_title);
                    convertView.setTag(holder);
                }
                AchievementListItem2 item = (AchievementListItem2) getItem(position);
                if (item != null) {
                    EncyclopediaAchievement achievement = item.comparison.achievement;
                    int leftValue = item.comparison.leftValue;
                    int rightValue = item.comparison.rightValue;
                    // Repeatable rows show raw counts and colour the larger one, e.g. left 5 and
                    // right 2 give the left positiveColor and the right defaultColor; equal counts
                    // keep both at defaultColor.
                    int leftColor = defaultColor;
                    int rightColor = defaultColor;
                    if (leftValue != rightValue) {
                        if (leftValue > rightValue) {
                            leftColor = positiveColor;
                        } else {
                            rightColor = positiveColor;
                        }
                    }
                    AchievementViewHolder holder = (AchievementViewHolder) convertView.getTag();
                    holder.leftValue.setText(String.valueOf(leftValue));
                    holder.leftValue.setTextColor(leftColor);
                    String icon = achievement.getDefaultImage();
                    ImageLoader.load(icon, holder.achievementIcon, R.drawable.ach_empty);
                    holder.rightValue.setText(String.valueOf(rightValue));
                    holder.rightValue.setTextColor(rightColor);
                    holder.titleView.setText(achievement.getNameI18n());
                    // Binding on every call replaces the listener a recycled row had, so a click
                    // always reports the achievement this row now shows.
                    bindClickListener(holder.achievementIcon, achievement);
                }
                return convertView;
            // Single achievements reuse the labelled layout but only show whether each player has
            // the achievement.
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.compare_achievements_with_label, parent, false);
                    AchievementViewHolder holder = new AchievementViewHolder();
                    holder.achievementIcon = (ImageView) convertView.findViewById(R.id.achievement_icon);
                    holder.leftValue = (TextView) convertView.findViewById(R.id.left_value);
                    holder.rightValue = (TextView) convertView.findViewById(R.id.right_value);
                    holder.titleView = (TextView) convertView.findViewById(R.id.achievement_title);
                    convertView.setTag(holder);
                }
                item = (AchievementListItem2) getItem(position);
                if (item != null) {
                    EncyclopediaAchievement achievement = item.comparison.achievement;
                    int leftValue = item.comparison.leftValue;
                    int rightValue = item.comparison.rightValue;
                    int leftColor = defaultColor;
                    int rightColor = defaultColor;
                    if (leftValue != rightValue) {
                        if (leftValue > rightValue) {
                            leftColor = positiveColor;
                        } else {
                            rightColor = positiveColor;
                        }
                    }
                    AchievementViewHolder holder = (AchievementViewHolder) convertView.getTag();
                    // Any nonzero count shows a check mark and zero shows empty text, so counts of
                    // 1 and 7 look the same in this row type.
                    if (leftValue != 0) {
                        holder.leftValue.setText("✓");
                    } else {
                        holder.leftValue.setText("");
                    }
                    holder.leftValue.setTextColor(leftColor);
                    String icon = achievement.getDefaultImage();
                    ImageLoader.load(icon, holder.achievementIcon, R.drawable.ach_empty);
                    if (rightValue != 0) {
                        holder.rightValue.setText("✓");
                        holder.rightValue.setTextColor(rightColor);
                    } else {
                        holder.rightValue.setText("");
                    }
                    holder.titleView.setText(achievement.getNameI18n());
                    bindClickListener(holder.achievementIcon, achievement);
                }
                return convertView;
            // Step rows use their own layout, with an image and an option name per side looked up
            // from that side's step value.
            case 4:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.compare_achievements_step, parent, false);
                    AchievementViewHolder holder = new AchievementViewHolder();
                    holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
                    holder.leftValue = (TextView) convertView.findViewById(R.id.left_value);
                    holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
                    holder.rightValue = (TextView) convertView.findViewById(R.id.right_value);
                    convertView.setTag(holder);
                }
                item = (AchievementListItem2) getItem(position);
                if (item != null) {
                    EncyclopediaAchievement achievement = item.comparison.achievement;
                    int leftValue = item.comparison.leftValue;
                    int rightValue = item.comparison.rightValue;

                    AchievementViewHolder holder = (AchievementViewHolder) convertView.getTag();
                    String leftIcon = null;
                    int leftTextVisibility = View.GONE;
                    String rightIcon = null;
                    int rightTextVisibility = View.GONE;
                    // A value of 0 means the player does not have it, so that side keeps the
                    // ach_empty image and hides its text.
                    if (leftValue != 0) {
                        leftIcon = achievement.getOptionImage(leftValue);
                        leftTextVisibility = View.VISIBLE;
                    }
                    if (rightValue != 0) {
                        rightIcon = achievement.getOptionImage(rightValue);
                        rightTextVisibility = View.VISIBLE;
                    }

                    if (leftIcon != null) {
                        ImageLoader.load(leftIcon, holder.leftIcon, R.drawable.ach_empty);
                    } else {
                        holder.leftIcon.setImageResource(R.drawable.ach_empty);
                    }
                    holder.leftValue.setVisibility(leftTextVisibility);
                    String leftText = null;
                    if (leftValue != 0) {
                        leftText = achievement.getOptionName(leftValue);
                    }
                    holder.leftValue.setText(leftText);

                    if (rightIcon != null) {
                        ImageLoader.load(rightIcon, holder.rightIcon, R.drawable.ach_empty);
                    } else {
                        holder.rightIcon.setImageResource(R.drawable.ach_empty);
                    }
                    holder.rightValue.setVisibility(rightTextVisibility);
                    String rightText = null;
                    if (rightValue != 0) {
                        rightText = achievement.getOptionName(rightValue);
                    }
                    holder.rightValue.setText(rightText);

                    // Step achievements: the lower step value is highlighted
                    if (leftValue != rightValue) {
                        // E.g. left 1 and right 3 take this branch and colour the left positive;
                        // left 4 and right 2 colour the right; every branch sets both colours so a
                        // recycled row keeps none from before.
                        if (leftValue < rightValue) {
                            applyDefaultColor(holder.rightValue);
                            applyPositiveColor(holder.leftValue);
                        } else {
                            applyDefaultColor(holder.leftValue);
                            applyPositiveColor(holder.rightValue);
                        }
                    } else {
                        applyDefaultColor(holder.leftValue);
                        applyDefaultColor(holder.rightValue);
                    }
                    // Both side icons open the same achievement.
                    bindClickListener(holder.rightIcon, achievement);
                    bindClickListener(holder.leftIcon, achievement);
                }
                return convertView;
            // Unknown types are only logged, and convertView is returned as it was passed in.
            default:
                Timber.d("getItemViewType type: %s", viewType);
                break;
        }
        return convertView;
    }

    private void bindClickListener(View view, EncyclopediaAchievement achievement) {
        view.setOnClickListener(new AchievementClickListener3(this, achievement));
    }

    private void applyDefaultColor(TextView textView) {
        textView.setTextColor(defaultColor);
    }

    private void applyPositiveColor(TextView textView) {
        textView.setTextColor(positiveColor);
    }

    /**
     * Clears and rebuilds achievementsBySection from the map's values, adding each achievement to
     * the list for its getSection(), which is created on first use. The shown groups stay
     * unchanged until setComparisonValues runs.
     */
    public void setAchievements(Map<String, EncyclopediaAchievement> achievementMap) {
        achievementsBySection.clear();
        Set<String> awardKeys = achievementMap.keySet();
        for (String key : awardKeys) {
            EncyclopediaAchievement achievement = achievementMap.get(key);
            AchievementSection section = achievement.getSection();
            if (!achievementsBySection.containsKey(section)) {
                achievementsBySection.put(section, new ArrayList<EncyclopediaAchievement>());
            }
            achievementsBySection.get(section).add(achievement);
        }
    }

    /**
     * Returns without changes when either player map is null; AchievementsLoadedAction always
     * passes non-null maps.
     */
    public void setComparisonValues(Map<String, Integer> first, Map<String, Integer> second) {
        if (first == null || second == null) {
            return;
        }
        // Sort groups
        List<EncyclopediaAchievement> flatList = new ArrayList<>();
        for (List<EncyclopediaAchievement> v : achievementsBySection.values()) {
            flatList.addAll(v);
        }
        // Sections are then ordered by where each first appears in the whole list after the
        // section-order sort, since the HashMap's own iteration order is unspecified.
        Collections.sort(flatList, EncyclopediaAchievement.COMPARATOR_BY_SECTION_ORDER);
        List<AchievementSection> sectionOrder = new ArrayList<>();
        for (EncyclopediaAchievement achievement : flatList) {
            if (!sectionOrder.contains(achievement.getSection())) {
                sectionOrder.add(achievement.getSection());
            }
        }

        // Create groups from achievements values
        for (AchievementSection section : sectionOrder) {
            List<EncyclopediaAchievement> achievements = achievementsBySection.get(section);
            // Use names from resources
            String title;
            // Sorts the stored list in place, so achievementsBySection keeps the summary order
            // from then on.
            Collections.sort(achievements, EncyclopediaAchievement.COMPARATOR_BY_SUMMARY_ORDER);
            if (achievements.size() > 0) {
                // battle_achievements is the title for any section not named in the switch.
                int titleId = R.string.battle_achievements;
                switch (section) {
                    case EPIC:
                        titleId = R.string.epic_achievements;
                        break;
                    case CLASS:
                        titleId = R.string.major_achievements;
                        break;
                    case MEMORIAL:
                        titleId = R.string.memorial_achievements;
                        break;
                    case GROUP:
                        titleId = R.string.special_group_achievements;
                        break;
                    case SPECIAL:
                        titleId = R.string.titles_of_honor;
                        break;
                    case ACTION:
                        titleId = R.string.special_achievements;
                        break;
                }
                title = context.getString(titleId);
            } else {
                title = section.getKey();
            }
            // addGroup may add nothing when neither player holds any achievement of this section.
            addGroup(section.getKey(), title, first, second, achievements);
        }
        // Rebuilds the visible rows before notifying, so the list reads the new groups and items.
        rebuildVisibleItems();
        notifyDataSetChanged();
    }

    // Helper methods.

    private void addGroup(String key, String name, Map<String, Integer> first, Map<String, Integer> second, List<EncyclopediaAchievement> achievements) {
        int achievementsNumber = achievements.size();
        List<ViewTypeItem> items = new ArrayList<>();
        for (int i = 0; i < achievementsNumber; i++) {
            EncyclopediaAchievement achievement = achievements.get(i);
            // getName() is the key looked up in both players' maps, which map achievement name to
            // count.
            String token = achievement.getName();
            Integer leftValue = first.get(token);
            Integer rightValue = second.get(token);
            // Achievements that neither player has are left out; a missing side becomes 0 inside
            // AchievementComparison.
            if (leftValue != null || rightValue != null) {
                AchievementComparison comparison = new AchievementComparison(this, leftValue, rightValue, achievement);
                // A step achievement takes type 4 even if it is also repeatable; otherwise
                // repeatable ones take 2 and the rest 3.
                int viewType = 3;
                if (achievement.isStepAchievement()) {
                    viewType = 4;
                } else if (CompareAchievementsAdapter.isRepeatable(achievement)) {
                    viewType = 2;
                }
                items.add(new AchievementListItem2(this, viewType, comparison));
            }
        }
        // A section in which neither player holds anything gets no group at all.
        if (items.isEmpty()) {
            return;
        }
        // New keys start expanded and are recorded; known keys reuse the saved state.
        boolean isExpanded = true;
        if (expandedStates.containsKey(key)) {
            isExpanded = expandedStates.get(key);
        } else {
            expandedStates.put(key, isExpanded);
        }
        addOrUpdateGroup(new AchievementGroup(this, key, name, items, isExpanded));
    }
}
