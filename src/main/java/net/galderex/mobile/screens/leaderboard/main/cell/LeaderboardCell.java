/*
 * Binds one UserRow to a leaderboard list item: a medal icon or a padded rank number, the username
 * and value, and colours that mark the user's own row. Because list holders are reused for other
 * rows, each branch resets what the others set, both the icon and text of the position and both
 * text colours.
 */
package net.galderex.mobile.screens.leaderboard.main.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellHolder;
import io.meldavo.celladapter.CellLayout;

import java.util.Locale;

import net.galderex.mobile.screens.leaderboard.main.model.UserRow;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_leaderboard)
public class LeaderboardCell extends BaseCellViewHolder<UserRow, CellHolder<UserRow>> {

    @BindView(R.id.leaderboard_position)
    TextView leaderboardPosition;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.value)
    TextView value;

    public LeaderboardCell(View view) {
        super(view);
    }

    @Override
    protected void bindView() {
        // Ranks 1 to 3 get an icon instead of text; any other rank, including 0 or negatives, goes
        // to setPosition.
        switch (getItem().position) {
            case 1:
                setPositionDrawable(R.drawable.icon_first);
                break;
            case 2:
                setPositionDrawable(R.drawable.icon_second);
                break;
            case 3:
                setPositionDrawable(R.drawable.icon_third);
                break;
            default:
                setPosition(getItem().position);
                break;
        }

        username.setText(getItem().username);
        value.setText(getItem().value);

        // Both branches set both colours, so a holder reused from the own row does not keep its
        // highlight.
        if (getItem().own) {
            username.setTextColor(username.getResources().getColor(R.color.leaderboard_own_name_text_color));
            leaderboardPosition.setTextColor(username.getResources().getColor(R.color.leaderboard_own_position_text_color));
        } else {
            username.setTextColor(username.getResources().getColor(R.color.leaderboard_name_text_color));
            leaderboardPosition.setTextColor(username.getResources().getColor(R.color.leaderboard_position_text_color));
        }
    }

    /**
     * Drawn at its intrinsic size on the left, with the text cleared so no number shows beside the
     * medal.
     */
    private void setPositionDrawable(int res) {
        leaderboardPosition.setCompoundDrawablesWithIntrinsicBounds(
                leaderboardPosition.getResources().getDrawable(res), null, null, null);
        leaderboardPosition.setText(null);
    }

    private void setPosition(int position) {
        // Clears any medal a reused holder was showing.
        leaderboardPosition.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Pads to two digits with a trailing dot, e.g. 7 becomes "07." and 123 stays "123.", using
        // the device locale's digits.
        leaderboardPosition.setText(String.format(Locale.getDefault(), "%02d.", position));
    }

}
