/*
 * Holds the views of one group chronicle row for GroupChronicleAdapter to fill on each bind: the
 * graph, clan icon, win rate, nickname, menu button, notification marker, battle total and
 * battles-victories label. The constructor binds them through ButterKnife.
 */
package net.galderex.mobile.screens.chronicle;

import ru.fennevex.mobile.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.galderex.mobile.uicomponents.ChronicleGraphController;

public class GroupChronicleViewHolder {

    @BindView(R.id.graphic)
    ChronicleGraphController graphic;
    @BindView(R.id.clan_icon)
    ImageView clanIcon;
    @BindView(R.id.winrate)
    TextView winrate;
    @BindView(R.id.nickname)
    TextView name;
    @BindView(R.id.menu)
    View menu;
    @BindView(R.id.notification)
    View notificationIndicator;
    @BindView(R.id.total_battles)
    TextView totalBattles;
    @BindView(R.id.battles_victories_title)
    TextView battlesVictoriesLabel;

    public GroupChronicleViewHolder(View view){
        ButterKnife.bind(this, view);
    }
}
