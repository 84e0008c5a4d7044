/*
 * Holds the nickname text and the ban and notification icons of one settings row; the constructor
 * binds the annotated fields from the row view through ButterKnife.
 */
package net.galderex.mobile.screens.chronicle;

import ru.fennevex.mobile.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ChronicleSettingsViewHolder {
    @BindView(R.id.notification)
    ImageView notification;
    @BindView(R.id.ban)
    ImageView ban;
    @BindView(R.id.name)
    TextView nickname;

    public ChronicleSettingsViewHolder(View view){
        ButterKnife.bind(this, view);
    }
}
