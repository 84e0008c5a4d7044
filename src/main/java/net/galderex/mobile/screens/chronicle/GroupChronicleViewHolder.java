package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.galderex.mobile.uicomponents.ChronicleGraphController;

/**
 * Holds the views of a group chronicle row. ButterKnife fills them when the holder is built.
 */
public class GroupChronicleViewHolder {

    @BindView
    ChronicleGraphController graphic;
    @BindView
    ImageView clanIcon;
    @BindView
    TextView winrate;
    @BindView
    TextView name;
    @BindView
    View menu;
    @BindView
    View notificationIndicator;
    @BindView
    TextView totalBattles;
    @BindView
    TextView battlesVictoriesLabel;

    public GroupChronicleViewHolder(View view){
        ButterKnife.bind(this, view);
    }
}
