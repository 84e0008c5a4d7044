/*
 * Binds an InfoRow to the leaderboard's header cell, which shows only its text in one TextView.
 */
package net.galderex.mobile.screens.leaderboard.main.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.CellHolder;
import io.meldavo.celladapter.CellLayout;

import net.galderex.mobile.screens.leaderboard.main.model.InfoRow;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@CellLayout(R.layout.cell_leaderboard_info)
public class LeaderboardInfoCell extends BaseCellViewHolder<InfoRow, CellHolder<InfoRow>> {

    @BindView(R.id.infoText)
    TextView infoText;

    public LeaderboardInfoCell(View view) {
        super(view);
    }

    @Override
    protected void bindView() {
        // The text is the subtitle that showLeaderboard builds with LeaderboardSubtitleFormatter.
        infoText.setText(getItem().text);
    }

}
