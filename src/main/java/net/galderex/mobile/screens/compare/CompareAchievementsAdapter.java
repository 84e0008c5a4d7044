/*
 * Builds the rows of an expandable list that compares achievements. Group rows show a filter
 * item's title and subtitle, and each child row lays out one AchievementListItem as a set of
 * equal-width AchievementView cells. Child views are recycled through a holder that keeps the cell
 * array, so cells are created once per row view and only rebound afterwards. Earned cells show
 * their count and, for repeatable types, an optional "+n" delta that the diff fields can replace
 * or suppress. Unearned cells are grayscale and dimmed, and each filled cell gets an
 * AchievementClickListener bound to this adapter.
 */
package net.galderex.mobile.screens.compare;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.achievements.AchievementView;
import net.galderex.mobile.util.image.GrayscaleTransformation;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;
import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement.AchievementType;

/**
 * Adapter for the compared achievements list.
 */
public final class CompareAchievementsAdapter extends HandlerBaseView {
    AchievementClickListener2 listener;
    protected LayoutInflater inflater;
    /**
     * Number of cells per child row. It sizes a row's cell array when the row view is first
     * inflated, and short rows are padded with invisible cells up to this bound.
     */
    private int columnCount;

    /**
     * Together with the three fields below, decides the delta shown on repeatable cells. A
     * non-null error or a null map hides every delta, a true diffCached shows diffText in every
     * cell, and otherwise the delta is computed per entry.
     */
    private Map<Date, Map<String, Integer>> achievementsByDate;
    private boolean diffCached;
    private String diffText;
    private wgn.api.request.errors.Error error;

    /**
     * View holder for achievements.
     */
    private static class AchievementsHolder {
        AchievementView[] achievements;
    }

    protected CompareAchievementsAdapter() {
        super(null);
    }

    /**
     * Only SERIES and REPEATABLE types count as repeatable, and only those show count values. The
     * achievement and its type must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public static boolean isRepeatable(final EncyclopediaAchievement achievement) {
        AchievementType type = achievement.getType();
        switch (type) {
            case SERIES:
            case REPEATABLE:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final int getIndicatorId() {
        return R.id.group_indicator;
    }

    @Override
    public final int getCustomViewTypeCount() {
        return 3;
    }

    @Override
    public final View createGroupView(final int gpos, final View oldConvertView,
                                      final ViewGroup parent) {
        CompareFilterItem group = (CompareFilterItem) getItem(gpos);

        // A fresh group view is inflated on every call and oldConvertView is not reused. A null
        // group leaves the layout's default texts.
        View convertView = inflater.inflate(R.layout.list_item_profile_achievement_group, parent,
                false);

        if (group != null) {
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            title.setText(group.title);
            count.setText(group.subtitle);
        }
        return convertView;
    }

    @Override
    public final View createChildView(final int pos, final View oldConvertView, final ViewGroup parent) {
        View convertView = oldConvertView;
        AchievementListItem item = (AchievementListItem) getItem(pos);
        AchievementsHolder holder;
        // For a new row, creates one cell per column, each with weight 1 and width MATCH_PARENT so
        // the columns share the row width equally. The array is stored as the view's tag for later
        // reuse.
        if (convertView == null) {
            LinearLayout root = (LinearLayout) inflater.inflate(
                    R.layout.list_item_profile_achievement, null);
            convertView = root;
            AchievementView[] achievements = new AchievementView[columnCount];
            for (int i = 0; i < achievements.length; i++) {
                AchievementView achievement = new AchievementView(context, '\0');
                achievement.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                achievement.setGravity(Gravity.CENTER_HORIZONTAL);
                achievement.setClickable(true);
                achievements[i] = achievement;
                root.addView(achievement);
            }
            holder = new AchievementsHolder();
            holder.achievements = achievements;
            convertView.setTag(holder);
        }
        // Reads back the holder for both new and recycled rows. A recycled row keeps the cell
        // count it was created with, which is why the later loops check the array length as well
        // as columnCount.
        holder = (AchievementsHolder) convertView.getTag();
        if (item != null) {
            List<AchievementEntry> achievements = item.entries;
            int size = achievements.size();
            AchievementView[] achievementViews = holder.achievements;
            for (int i = 0; i < size; i++) {
                AchievementEntry entry = achievements.get(i);
                EncyclopediaAchievement achievement = entry.achievement;
                String title = achievement.getNameI18n();
                String imageUrl = achievement.getImage();
                Integer count = entry.earnedCount;
                // Step achievements take their title and image from the option that matches the
                // earned count instead of the base name and image.
                if (achievement.isStepAchievement()) {
                    title = achievement.getOptionName(count);
                    imageUrl = achievement.getOptionImage(count);
                }
                // Entries beyond the row's cell array are skipped rather than drawn.
                if (i < achievementViews.length) {
                    AchievementView achView = achievementViews[i];
                    achView.setAchievementVisibility(View.VISIBLE);
                    achView.setAchievementTitle(title);
                    // A missing earned count is treated as zero, so the entry renders as not yet
                    // earned.
                    if (count == null) {
                        count = 0;
                    }
                    // An unearned entry gets a grayscale icon, lower view and text alpha, and
                    // hidden values. An earned entry gets the normal icon with an empty
                    // placeholder drawable and full alpha 255.
                    if (count == 0) {
                        ImageLoader.load(imageUrl, achView.getIconImageView(),
                                new GrayscaleTransformation(context));
                        achView.setAlpha(0xBF);
                        achView.setTextAlpha(0x80);
                        achView.hideValues();
                    } else {
                        ImageLoader.load(imageUrl, achView.getIconImageView(),
                                R.drawable.ach_empty);
                        achView.setAlpha(255);
                        achView.setTextAlpha(255);
                        if (isRepeatable(entry.achievement)) {
                            Integer prev = entry.totalCount;
                            String delta;
                            // Delta rule, for example: earned 5 and total 3 gives "+2", and earned
                            // 3 and total 3 gives no delta. A null total counts as 0, so earned 4
                            // with a null total gives "+4".
                            if (error != null || achievementsByDate == null) {
                                delta = null;
                            } else if (diffCached) {
                                delta = diffText;
                            } else {
                                delta = null;
                                if (count - (prev != null ? prev : 0) > 0) {
                                    delta = "+" + String.valueOf(count - (prev != null ? prev : 0));
                                }
                            }
                            achView.showValues(delta,
                                    count);
                        } else {
                            achView.hideValues();
                        }
                    }
                    achView.setOnClickListener(new AchievementClickListener(this, achievement));
                    // The last cell in the row draws only a bottom divider; the others also draw a
                    // right divider between columns.
                    if ((i == achievementViews.length - 1)) {
                        achView.setBackgroundResource(R.drawable.selector_rectangle_4_divider_bottom);
                    } else {
                        achView.setBackgroundResource(
                                R.drawable.selector_rectangle_4_divider_bottom_right);
                    }
                }
            }
            // Pads a row that has fewer entries than columns. Padding cells are invisible and
            // unclickable, so stale values from a recycled row are neither shown nor tappable.
            // They take the plain background color on the last list row and a bottom divider
            // elsewhere.
            for (int i = size; i < columnCount; i++) {
                if (i < achievementViews.length) {
                    AchievementView achView = achievementViews[i];
                    achView.setAchievementVisibility(View.INVISIBLE);
                    if (pos == getCount() - 1) {
                        achView.setBackgroundColor(context.getResources()
                                .getColor(R.color.main_bg_color));
                    } else {
                        achView.setBackgroundResource(R.drawable.rectangle_4_divider_bottom);
                    }
                    achView.setOnClickListener(null);
                }
            }
        }
        return convertView;
    }
}
