/*
 * Caches the four views of a summary row, found once by id in the inflated row view, so each bind
 * from the adapter sets icon, title, value and delta without searching the layout again.
 */
package net.galderex.mobile.screens.profile.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;
    TextView value;
    TextView delta;

    public SummaryViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        value = (TextView) itemView.findViewById(R.id.value);
        delta = (TextView) itemView.findViewById(R.id.delta);
    }

}
