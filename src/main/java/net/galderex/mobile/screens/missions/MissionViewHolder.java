/*
 * Holds the views of one row in the personal missions list, a vehicle block and a mission block,
 * each looked up once per holder so that rebinding a row needs no further searches.
 */
package net.galderex.mobile.screens.missions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

public final class MissionViewHolder extends RecyclerView.ViewHolder {

    View encyclopediaLayout;

    View toTankopediaButton;

    ImageView vehicleImage;

    ImageView nationIcon;

    ImageView classIcon;

    ImageView tierIcon;

    TextView vehicleTitle;

    ImageView icon;

    TextView title;

    TextView progress;

    View selectable;

    TextView titleAlt;

    TextView statusText;

    View missionDone;

    /**
     * findViewById returns null for an id that is not in the inflated row, so code binding a row
     * type without a block must not touch that block's fields.
     */
    public MissionViewHolder(View itemView) {
        super(itemView);

        // vehicle info
        encyclopediaLayout = itemView.findViewById(R.id.encyclopedia_layout);
        toTankopediaButton = itemView.findViewById(R.id.to_tankopedia_button);
        vehicleImage = (ImageView) itemView.findViewById(R.id.image);
        nationIcon = (ImageView) itemView.findViewById(R.id.nation);
        classIcon = (ImageView) itemView.findViewById(R.id.vehicle_class);
        tierIcon = (ImageView) itemView.findViewById(R.id.tier);
        vehicleTitle = (TextView) itemView.findViewById(R.id.vehicle_title);

        // mission
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        progress = (TextView) itemView.findViewById(R.id.progress);
        selectable = itemView.findViewById(R.id.selectable);
        // Looked up by the same id as title, so titleAlt and title hold the same TextView.
        titleAlt = (TextView) itemView.findViewById(R.id.title);
        statusText = (TextView) itemView.findViewById(R.id.status);
        missionDone = itemView.findViewById(R.id.mission_done);
    }
}
