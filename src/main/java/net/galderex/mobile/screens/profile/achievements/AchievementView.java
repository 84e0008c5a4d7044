/*
 * Card view for one achievement: its icon, its title and an optional new value with a delta. The
 * layout is inflated into the view itself. Callers then drive it through setters that change
 * visibility, text, icon margin and alpha.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.galderex.mobile.uicomponents.ForegroundRelativeLayout;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

/**
 * Dedicated view for an achievement.
 */
public final class AchievementView extends ForegroundRelativeLayout {
    private TextView titleView;
    private ImageView iconView;

    private TextView newValueView;
    private TextView deltaView;

    /**
     * Inflates R.layout.achievement with this view as the attached root. Child views can only be
     * looked up after that, so the lookups must follow. The card background, selectable foreground
     * and focusability make the whole card react to touch.
     */
    private AchievementView(Context context) {
        super(context, null, 0);

        LayoutInflater.from(context)
                .inflate(R.layout.achievement, this, true);

        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);

        newValueView = (TextView) findViewById(R.id.new_value);
        deltaView = (TextView) findViewById(R.id.delta);

        setBackgroundResource(R.drawable.card_bg);
        setForeground(ViewUtils.getSelectableBackground(context));
        setFocusable(true);
    }

    // The extra parameter only selects this constructor overload.
    private AchievementView(Context context, byte variant) {
        this(context);
    }

    /**
     * The only public constructor. The char argument is ignored and the call chains through the
     * byte overload to the real setup.
     */
    public AchievementView(Context context, char variant) {
        this(context, (byte) 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Fixes the title width at 80 pixels, since layout params take pixels. The change takes
        // effect on the next layout pass.
        titleView.getLayoutParams().width = 80;
    }

    public ImageView getIcon() {
        return iconView;
    }

    public void setIconTopMargin(int margin) {
        ((RelativeLayout.LayoutParams) iconView.getLayoutParams()).topMargin = margin;
    }

    public void setAchievementVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void setAchievementTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setAchievementTitle(String title) {
        // A null title keeps the current text instead of clearing it.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    /**
     * Alpha runs from 0 to 255 and is applied to every state of the title's color list, so pressed
     * and disabled colors fade equally.
     */
    public void setTextAlpha(int alpha) {
        titleView.setTextColor(titleView.getTextColors().withAlpha(alpha));
    }

    /**
     * Fades only the icon through ImageView.setAlpha(int), which also takes 0 to 255. This is a
     * separate overload from View.setAlpha(float), so the rest of the card keeps its opacity.
     */
    public void setAlpha(int alpha) {
        iconView.setAlpha(alpha);
    }

    public void hideValues() {
        newValueView.setVisibility(View.GONE);
        deltaView.setVisibility(View.GONE);
    }

    /**
     * Always shows the value as a decimal string. The delta view ends up visible only when delta
     * is non-null, so a null delta hides it.
     */
    public void showValues(String delta, int value) {
        newValueView.setVisibility(View.VISIBLE);
        deltaView.setVisibility(View.VISIBLE);

        newValueView.setText(String.valueOf(value));
        if(delta != null) {
            deltaView.setVisibility(View.VISIBLE);
            deltaView.setText(delta);
        } else {
            deltaView.setVisibility(View.GONE);
        }
    }
}
