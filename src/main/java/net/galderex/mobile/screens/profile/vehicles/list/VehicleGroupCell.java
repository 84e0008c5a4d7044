/*
 * List cell for a group header row, tied to its header layout by the cell adapter annotation.
 * bindView expects the two annotated view fields to be filled from that layout first, then copies
 * the item's icon resource and name into them.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import net.galderex.mobile.uicomponents.BaseCellViewHolder;

import ru.fennevex.mobile.R;

@io.meldavo.celladapter.CellLayout(R.layout.list_item_profile_vehicle_group)
public class VehicleGroupCell extends BaseCellViewHolder<VehicleGroupItem, io.meldavo.celladapter.CellHolder<VehicleGroupItem>> {

    @BindView(R.id.vehicleClassImageView)
    ImageView vehicleClassImageView;
    
    @BindView(R.id.name)
    TextView nameTextView;
    
    public VehicleGroupCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        vehicleClassImageView.setImageResource(getItem().iconResId);
        nameTextView.setText(getItem().name);
    }
}
