/*
 * Connects a VehicleItemCell to its row view. The constructor finds each of the twelve bound views
 * by id and stores it in the matching cell field. unbind sets the same twelve fields back to null,
 * so the cell no longer references the view tree. Image and text fields are checked against their
 * expected class, while the two container fields are taken as plain Views.
 */
package net.galderex.mobile.screens.profile.vehicles.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class VehicleItemCell_ViewBinding implements Unbinder {
    private VehicleItemCell target;

    public VehicleItemCell_ViewBinding(VehicleItemCell target, View source) {
        // The target is kept so that unbind can clear this same cell later. It is the only state
        // this object owns.
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type, and the
        // message carries the quoted field name. A layout that lacks a bound view therefore fails
        // here, not later in bindView.
        target.battlesTextView = Utils.findRequiredViewAsType(source, R.id.battles, "field 'battlesTextView'", TextView.class);
        target.winsTextView = Utils.findRequiredViewAsType(source, R.id.wins, "field 'winsTextView'", TextView.class);
        target.battlesDeltaTextView = Utils.findRequiredViewAsType(source, R.id.battlesDelta, "field 'battlesDeltaTextView'", TextView.class);
        target.winsDeltaTextView = Utils.findRequiredViewAsType(source, R.id.winsDelta, "field 'winsDeltaTextView'", TextView.class);
        target.vehicleClassImageView = Utils.findRequiredViewAsType(source, R.id.vehicleClassImageView, "field 'vehicleClassImageView'", ImageView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
        target.nationImageView = Utils.findRequiredViewAsType(source, R.id.nation, "field 'nationImageView'", ImageView.class);
        target.tierImageView = Utils.findRequiredViewAsType(source, R.id.tier, "field 'tierImageView'", ImageView.class);

        target.masteryBadgeImageView = Utils.findRequiredViewAsType(source, R.id.masteryBadgeImageView, "field 'masteryBadgeImageView'", ImageView.class);
        // These two are only used for their foreground and background, so they are requested as
        // plain Views with no type check.
        target.foregroundView = Utils.findRequiredView(source, R.id.vehicleListItemRootLayout, "field 'foregroundView'");
        target.vehicleContainer = Utils.findRequiredView(source, R.id.vehicleContainer, "field 'vehicleContainer'");
    }

    @Override
    public void unbind() {
        VehicleItemCell target = this.target;
        // Calling unbind twice throws, because the first call nulls target. The local copy still
        // lets this call clear the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.battlesTextView = null;
        target.winsTextView = null;
        target.battlesDeltaTextView = null;
        target.winsDeltaTextView = null;
        target.vehicleClassImageView = null;
        target.image = null;
        target.nameTextView = null;
        target.nationImageView = null;
        target.tierImageView = null;
        target.masteryBadgeImageView = null;
        target.foregroundView = null;
        target.vehicleContainer = null;
    }
}
