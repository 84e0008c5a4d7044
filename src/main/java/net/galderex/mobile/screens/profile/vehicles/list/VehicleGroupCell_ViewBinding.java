/*
 * Connects a VehicleGroupCell to its row view. The constructor finds the icon and name views by
 * id, checks their types and stores them in the cell's fields, failing with the quoted field name
 * if one is missing. unbind nulls those fields again.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class VehicleGroupCell_ViewBinding implements Unbinder {
    private VehicleGroupCell target;

    public VehicleGroupCell_ViewBinding(VehicleGroupCell target, View source) {
        this.target = target;

        target.vehicleClassImageView = Utils.findRequiredViewAsType(source, R.id.vehicleClassImageView, "field 'vehicleClassImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        VehicleGroupCell target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vehicleClassImageView = null;
        target.nameTextView = null;
    }
}
