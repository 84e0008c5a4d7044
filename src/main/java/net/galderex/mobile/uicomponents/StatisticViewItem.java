/*
 * A single statistic tile: a vertical, horizontally centred layout inflated from
 * layout_statistic_item with an icon, an amount and a description, filled in one call by
 * setStatistic. StatisticViewGroup holds four of these.
 */
package net.galderex.mobile.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.fennevex.mobile.R;

public class StatisticViewItem extends LinearLayout {

    @BindView(R.id.item_icon)
    ImageView icon;
    @BindView(R.id.item_amount)
    TextView amount;
    @BindView(R.id.item_description)
    TextView description;

    public StatisticViewItem(Context context) {
        this(context, null);
    }

    public StatisticViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflate before binding so the item_* ids exist when ButterKnife looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_statistic_item, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);

        ButterKnife.bind(this);
    }

    /**
     * The two int arguments are resource ids, not values: a drawable id for the icon and a string
     * id for the description; the amount string is shown as given.
     */
    public final void setStatistic(int iconResID, String amountStr, int descriptionResID) {
        icon.setImageResource(iconResID);
        amount.setText(amountStr);
        description.setText(descriptionResID);
    }

}
