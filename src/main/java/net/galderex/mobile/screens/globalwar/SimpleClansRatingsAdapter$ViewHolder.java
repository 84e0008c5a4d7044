/*
 * Caches the views of one clan ratings row so that getView can refill a recycled row without
 * looking its views up again. The constructor binds every annotated field from the given row view
 * through ButterKnife. Each annotated id must therefore exist in the inflated row layout.
 */
package net.galderex.mobile.screens.globalwar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.fennevex.mobile.R;

/** View holder for caching view component references. */
public class SimpleClansRatingsAdapter$ViewHolder {
    @BindView(R.id.icon) ImageView clanIcon;
    @BindView(R.id.clan_info) TextView clanInfo;
    @BindView(R.id.mAdditionalClanInfo) View additionalClanInfo;
    @BindView(R.id.members_count) TextView membersCountTextView;
    @BindView(R.id.provinces_count) TextView provincesCountTextView;
    @BindView(R.id.place_badge) ImageView positionImageView;
    @BindView(R.id.value) TextView valueTextView;

    public SimpleClansRatingsAdapter$ViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
