package net.galderex.mobile.screens.profile.summary.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.a_2;
import io.meldavo.celladapter.v7.d_2;

import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@a_2(a = R.layout.list_item_account_ratings_summary)
public class PlayerRatingCell extends BaseCellViewHolder<PlayerRatingItem, d_2<PlayerRatingItem>> {

    @BindView
    ImageView rankIcon;
    @BindView
    TextView rankName;
    @BindView
    TextView rankShortName;
    @BindView
    TextView deltaTextView;
    @BindView
    TextView valueTextView;
    @BindView
    TextView placeTextView;

    public PlayerRatingCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        // Every field is set on each bind because cells are recycled; place text is also hidden
        // when absent.
        rankIcon.setImageResource(getItem().rankIconRes);
        rankName.setText(getItem().rankName);
        rankShortName.setText(getItem().rankShortName);
        placeTextView.setText(getItem().place);
        valueTextView.setText(getItem().value);
        deltaTextView.setText(getItem().delta);
        // Hides the place view when there is no place; setText(null) alone would still leave an
        // empty view taking space.
        placeTextView.setVisibility(getItem().place != null ? View.VISIBLE : View.GONE);
    }
}
