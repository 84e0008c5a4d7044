/*
 * Holds the child views of one wargag list row, which ButterKnife fills in when the holder is
 * built from the row's root view. The lookups are optional, so a field stays null when the
 * inflated layout lacks that id, and callers check each field before using it.
 */
package net.galderex.mobile.screens.quotations;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.galderex.mobile.uicomponents.MultiLayersImageView;

import ru.fennevex.mobile.R;

public class WargagContentAdapter$ViewHolder {
    @BindView(R.id.nickname)
    TextView nickname;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.description)
    TextView description;

    @BindView(R.id.rating)
    TextView rating;

    @BindView(R.id.rateUp)
    ImageView rateUp;

    @BindView(R.id.rateDown)
    ImageView rateDown;

    @BindView(R.id.share)
    View share;

    @BindView(R.id.picturePng)
    MultiLayersImageView picturePng;

    @BindView(R.id.link_container)
    View linkContainer;

    @BindView(R.id.link_img)
    ImageView linkImage;

    public WargagContentAdapter$ViewHolder(View v) {
        ButterKnife.bind(this, v);
    }
}
