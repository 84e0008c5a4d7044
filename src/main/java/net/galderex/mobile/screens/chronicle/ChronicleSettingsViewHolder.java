package net.galderex.mobile.screens.chronicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holds the three row views of a settings list item. ButterKnife fills them when the holder is
 * built.
 */
public class ChronicleSettingsViewHolder {
    @BindView
    ImageView notification;
    @BindView
    ImageView ban;
    @BindView
    TextView nickname;

    public ChronicleSettingsViewHolder(View view){
        ButterKnife.bind(this, view);
    }
}
