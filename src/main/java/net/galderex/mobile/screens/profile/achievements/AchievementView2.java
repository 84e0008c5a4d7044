/*
 * A card-style compound view that inflates the achievement2 layout into itself and keeps
 * references to its title, icon, new-value and delta children, which the setters then change. The
 * first two constructors pass on to the three-argument one, which also sets the card background, a
 * selectable foreground and focusability. showValues writes the numeric value with its marker
 * background and shows the delta badge only when a delta string is given.
 */
package net.galderex.mobile.screens.profile.achievements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.galderex.mobile.customwidget.ForegroundRelativeLayout;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

public class AchievementView2 extends ForegroundRelativeLayout {

    private TextView titleView;
    private ImageView iconView;
    public TextView newValueView;
    public TextView deltaView;


    /**
     * Changes the icon's current layout params object in place; the cast requires the icon from
     * the inflated layout to sit directly in a RelativeLayout.
     */
    public void setIconTopMargin(int iconTopMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        params.topMargin = iconTopMargin;
    }

    public void setAchievementVisibility(int visibility) {
        setVisibility(visibility);

    }

    /**
     * withAlpha keeps every state colour of the title's ColorStateList and replaces only the alpha
     * byte, so 128 makes the title about half transparent in all states.
     */
    public void setTextAlpha(int alpha) {
        titleView.setTextColor(titleView.getTextColors().withAlpha(alpha));
    }

    /**
     * This int overload affects only the icon, not the whole card as View.setAlpha(float) would.
     */
    public void setAlpha(int alpha) {
        iconView.setAlpha(alpha);
    }

    public AchievementView2(Context context) {
        this(context, null);
    }


    public AchievementView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    public AchievementView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, the layout's views become children of this view, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.achievement2, this, true);
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.icon);
        newValueView = (TextView) findViewById(R.id.new_value);
        deltaView = (TextView) findViewById(R.id.delta);

        setBackgroundResource(R.drawable.card_bg);
        setForeground(ViewUtils.getSelectableBackground(context));
        setFocusable(true);
    }


    public void setTitle(String title) {
        titleView.setText(title);
        // LayoutParams width is in raw pixels, so the title gets 80px whatever the screen density.
        titleView.getLayoutParams().width = 80;
    }

    public ImageView getIcon() {
        return iconView;
    }

    public void setAchievementTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setAchievementTitle(String title) {
        // A null title leaves the previous text in place.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    public final void showValues(final String delta, final int newValue, final int deltaResource) {

        // The value is shown as plain decimal text, for example 42 becomes "42".
        newValueView.setText(String.valueOf(newValue));
        newValueView.setBackgroundResource(deltaResource);

        if (delta != null) {
            deltaView.setVisibility(VISIBLE);
            deltaView.setText(delta);
            deltaView.setBackgroundResource(R.drawable.medal_marker_delta);
        } else {
            // GONE rather than INVISIBLE, so the empty badge takes no space in the layout.
            deltaView.setVisibility(GONE);
        }
    }

}
