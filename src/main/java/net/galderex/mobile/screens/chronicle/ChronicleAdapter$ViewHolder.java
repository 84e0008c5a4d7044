package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shared holder for both row types; fields missing from a layout stay null.
 */
public class ChronicleAdapter$ViewHolder {
    /**
     * Not bound by id; set by the adapter from the player row's root view.
     */
    ViewFlipper flipper;
    @BindView
    ImageView ban;
    @BindView
    TextView battles;
    @BindView
    TextView battlesDelta;
    @BindView
    ImageView clanIcon;
    @BindView
    View compare;
    @BindView
    View divider;
    @BindView
    TextView header;
    @BindView
    TextView lastBattle;
    @BindView
    View menu;
    @BindView
    TextView name;
    @BindView
    ImageView notification;
    @BindView
    View notificationIndicator;
    @BindView
    View playerView;
    @BindView
    TextView winRate;

    public ChronicleAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
