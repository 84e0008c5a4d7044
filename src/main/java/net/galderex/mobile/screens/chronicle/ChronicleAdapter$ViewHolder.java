/*
 * Holds the views of one chronicle list row so the adapter can reuse them when the row is
 * recycled. ButterKnife.bind fills each annotated field from the row view; flipper is not
 * annotated and is set by the adapter for player rows only.
 */
package net.galderex.mobile.screens.chronicle;

import ru.fennevex.mobile.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChronicleAdapter$ViewHolder {
    ViewFlipper flipper;
    @BindView(R.id.checkBox_ban)
    ImageView ban;
    @BindView(R.id.battles)
    TextView battles;
    @BindView(R.id.battles_delta)
    TextView battlesDelta;
    @BindView(R.id.clan_icon)
    ImageView clanIcon;
    @BindView(R.id.compare)
    View compare;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.time)
    TextView header;
    @BindView(R.id.last_battle)
    TextView lastBattle;
    @BindView(R.id.menu_view)
    View menu;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.checkBox_notification)
    ImageView notification;
    @BindView(R.id.notification)
    View notificationIndicator;
    @BindView(R.id.player_view)
    View playerView;
    @BindView(R.id.winrate)
    TextView winRate;

    /**
     * The adapter builds this holder over both its player and header layouts, so fields whose id a
     * layout lacks stay null.
     */
    public ChronicleAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
