package net.galderex.mobile.screens.leaderboard.main.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.meldavo.celladapter.d_2;
import io.meldavo.celladapter.f_2;

import net.galderex.mobile.screens.leaderboard.main.model.InfoRow;
import net.galderex.mobile.uicomponents.BaseCell;

import ru.fennevex.mobile.R;

/**
 * Header cell showing the summary text built for the top of the list.
 */
@f_2(a = R.layout.cell_leaderboard_info)
public class LeaderboardInfoCell extends BaseCell<InfoRow, d_2<InfoRow>> {

    @BindView
    TextView infoText;

    public LeaderboardInfoCell(View view) {
        super(view);
    }

    @Override
    protected void bindView() {
        infoText.setText(getItem().text);
    }

}
