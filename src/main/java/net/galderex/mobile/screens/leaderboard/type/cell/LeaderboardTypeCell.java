/*
 * Draws one leaderboard category row: its title, icon and formatted value follow the item's kind,
 * and its position shows as "position/total" with the position tinted. A click on the main view
 * passes the bound item to the listener registered with the adapter. Rows are reused by the list,
 * so bindView must set every view from the current item.
 */
package net.galderex.mobile.screens.leaderboard.type.cell;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.meldavo.celladapter.CellHolder;
import io.meldavo.celladapter.CellLayout;

import java.util.Locale;

import net.galderex.mobile.screens.leaderboard.type.entity.LeaderboardType;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_leaderboard_type)
public class LeaderboardTypeCell extends BaseCellViewHolder<LeaderboardType, CellHolder<LeaderboardType>> {

    @BindView(R.id.type_title)
    TextView typeTitle;

    @BindView(R.id.leaderboard_icon)
    ImageView leaderboardIcon;

    @BindView(R.id.leaderboard_position)
    TextView leaderboardPosition;

    @BindView(R.id.leaderboard_value)
    TextView leaderboardValue;

    public LeaderboardTypeCell(View itemView) {
        super(itemView);

    }

    @Override
    protected void bindView() {
        // Built first because it does not depend on the kind.
        leaderboardPosition.setText(getLeaderboardSpannable(getItem().position, getItem().total));
        switch (getItem().kind) {
            case AVG_DMG:
                typeTitle.setText(R.string.geo_average_damage);
                // The localized format string is filled with the item's raw value text, so value
                // must match what geo_dmg_count expects as a string.
                leaderboardValue.setText(String.format(Locale.getDefault(), leaderboardValue.getResources().getString(R.string.geo_dmg_count), getItem().value));
                leaderboardIcon.setImageResource(R.drawable.icon_stat_damage_per_battle);
                break;
            case AVG_XP:
                typeTitle.setText(R.string.geo_average_xp);
                leaderboardValue.setText(String.format(Locale.getDefault(), leaderboardValue.getResources().getString(R.string.geo_xp_count), getItem().value));
                leaderboardIcon.setImageResource(R.drawable.icon_prize_experience);
                break;
            case AVG_ASSIST_DMG:
                typeTitle.setText(R.string.geo_average_assist_damage);
                leaderboardValue.setText(String.format(Locale.getDefault(), leaderboardValue.getResources().getString(R.string.geo_dmg_count), getItem().value));
                leaderboardIcon.setImageResource(R.drawable.icon_stat_assist_damage_per_battle);
                break;
            case WIN_RATIO:
                typeTitle.setText(R.string.geo_victories);
                // The value is shown as given with a percent sign, so a value "55.3" becomes "55.3
                // %"; no rounding happens here.
                leaderboardValue.setText(String.format(Locale.getDefault(),"%s %%", getItem().value));
                leaderboardIcon.setImageResource(R.drawable.icon_victories);
                break;
        }
    }
    /**
     * Returns the "pos/total" text with only the position digits colored.
     */
    private Spannable getLeaderboardSpannable(int pos, int total) {
        String positionText = String.format(Locale.getDefault(),"%d/%d", pos, total);
        // Formatted with the same locale as positionText so its digits match those in the full
        // string.
        String toColor = String.format(Locale.getDefault(), "%d", pos);
        int color = typeTitle.getResources().getColor(R.color.leaderboard_distance_color);
        Spannable spannable = new SpannableString(positionText);
        // Since positionText starts with the position, indexOf finds it at 0; for pos 12 and total
        // 112 the span covers "12", indexes 0 to 2, never the later "12" inside "112".
        spannable.setSpan(new ForegroundColorSpan(color), positionText.indexOf(toColor), positionText.indexOf(toColor) + toColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
    /**
     * The click is routed to the adapter's listener with the item bound at the time of the click.
     */
    @OnClick(R.id.main_view)
    void onClicked() {
        getListener().onCellClicked(getItem());
    }
}
