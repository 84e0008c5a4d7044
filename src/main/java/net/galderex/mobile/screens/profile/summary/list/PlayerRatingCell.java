/*
 * Shows one player rating row: rank icon, full and short rank name, value, delta and an optional
 * place. bindView copies each PlayerRatingItem field into its view; the listener type is a plain
 * CellHolder, and no click handling is set here.
 */
package net.galderex.mobile.screens.profile.summary.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellLayout;
import io.meldavo.celladapter.CellHolder;

import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.list_item_account_ratings_summary)
public class PlayerRatingCell extends BaseCellViewHolder<PlayerRatingItem, CellHolder<PlayerRatingItem>> {

    @BindView(R.id.rankImage)
    ImageView rankIcon;
    @BindView(R.id.rankName)
    TextView rankName;
    @BindView(R.id.rankShortName)
    TextView rankShortName;
    @BindView(R.id.delta)
    TextView deltaTextView;
    @BindView(R.id.value)
    TextView valueTextView;
    @BindView(R.id.place)
    TextView placeTextView;

    public PlayerRatingCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        rankIcon.setImageResource(getItem().rankIconRes);
        rankName.setText(getItem().rankName);
        rankShortName.setText(getItem().rankShortName);
        placeTextView.setText(getItem().place);
        valueTextView.setText(getItem().value);
        deltaTextView.setText(getItem().delta);
        // Place is optional: a null place hides its view, while the other text views simply get
        // the null text.
        placeTextView.setVisibility(getItem().place != null ? View.VISIBLE : View.GONE);
    }
}
