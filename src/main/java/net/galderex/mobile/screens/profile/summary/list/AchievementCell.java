/*
 * Shows one earned achievement as a list cell with its icon, a count badge and a change marker,
 * and forwards taps to the listener. bindView reads the bound AchievementItem, picks the icon by
 * achievement kind, then picks one of three indicator layouts by achievement type. Each private
 * helper sets the visibility of all three text views, so nothing left visible by an earlier bind
 * survives.
 */
package net.galderex.mobile.screens.profile.summary.list;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellLayout;

import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaAchievement;

/**
 * Layout resource tied to this cell; it must hold every id bound below.
 */
@CellLayout(R.layout.summary_achievement_view)
public class AchievementCell extends BaseCellViewHolder<AchievementItem, AchievementClickListener> {
    @BindView(R.id.achievementViewLayout)
    ViewGroup achievementViewLayout;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.newValue)
    TextView newValue;
    @BindView(R.id.newValue2)
    TextView newValue2;
    /**
     * Shows the change against the compared day, such as "+2", or a bullet when that day has no
     * data.
     */
    @BindView(R.id.delta)
    TextView delta;

    public AchievementCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        Context context = achievementViewLayout.getContext();
        // View.setForeground exists only from API 23, so older devices get no selectable
        // foreground on the cell.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            achievementViewLayout.setForeground(ViewUtils.getSelectableBackground(context));
        }

        String iconUrl = getItem().achievement.getImage();
        Integer currentCount = getItem().count;
        EncyclopediaAchievement achievement = getItem().achievement;
        // Step achievements have an image per level, so the icon is chosen by the current count
        // instead of the generic image.
        if (achievement.isStepAchievement()) {
            iconUrl = achievement.getOptionImage(currentCount);
        }
        // A missing count is shown as 0 rather than failing on unboxing.
        int achCount = currentCount != null ? currentCount : 0;
        // With an empty URL no load is started and the ImageView keeps whatever it showed before.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.load(iconUrl, icon, R.drawable.ach_empty);
        }

        boolean achType = false;
        EncyclopediaAchievement.AchievementType type = getItem().achievement.getType();
        // Only REPEATABLE and SERIES carry a counter; any other type hides the indicator. For
        // example, REPEATABLE with count 4 and delta "+1" shows "4" in newValue plus "+1", while
        // SERIES with count 3 shows "3" in newValue2.
        switch (type) {
            case REPEATABLE:
            case SERIES:
                achType = true;
                break;
        }
        if (!achType) {
            removeIndicator();
        } else if (getItem().achievement.getType() == EncyclopediaAchievement.AchievementType.REPEATABLE) {
            setRegularIndicator(getItem().delta, achCount);
        } else {
            setSerialIndicator(getItem().delta, achCount);
        }
        // The listener receives the item and the tapped layout as an anchor view.
        achievementViewLayout.setOnClickListener(v -> getListener().onAchievementClick(getItem(), v));
    }

    private void removeIndicator() {
        newValue.setVisibility(View.GONE);
        newValue2.setVisibility(View.GONE);
        delta.setVisibility(View.GONE);
    }

    /**
     * A null delta hides the view; a non-null one is shown as given.
     */
    private void setDelta(String deltaText) {
        if (deltaText != null) {
            delta.setVisibility(View.VISIBLE);
            delta.setText(String.format("%s", deltaText));

        } else {
            delta.setVisibility(View.GONE);
        }
    }

    /**
     * Repeatable counts use newValue and hide newValue2, so the two badges never show together.
     */
    private void setRegularIndicator(String deltaText, int newValueText) {
        newValue.setText(String.valueOf(newValueText));
        newValue.setVisibility(View.VISIBLE);
        newValue2.setVisibility(View.GONE);
        setDelta(deltaText);
    }

    /**
     * Series counts use newValue2, the mirror of setRegularIndicator.
     */
    private void setSerialIndicator(String deltaText, int countText) {
        newValue2.setText(String.valueOf(countText));
        newValue2.setVisibility(View.VISIBLE);
        newValue.setVisibility(View.GONE);
        setDelta(deltaText);
    }
}
