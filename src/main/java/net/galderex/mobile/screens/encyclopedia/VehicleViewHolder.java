/*
 * Holds the child views of one grid cell, looked up by id once at creation; VehicleGridAdapter
 * uses this one class for both vehicle and header layouts. Header binding touches only name, and
 * findViewById yields null for ids absent from the inflated layout. onBindViewHolder writes these
 * views, and VehicleClickListener hands foreground to bindSelection to refresh the overlay.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

public final class VehicleViewHolder extends RecyclerView.ViewHolder {
    View foreground;
    ImageView image;
    ImageView nationIcon;
    ImageView premiumIcon;
    View root;
    TextView name;
    View summaryView;
    ImageView tierIcon;
    ImageView vehicleClassIcon;
    final VehicleGridAdapter adapter;

    public VehicleViewHolder(VehicleGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        summaryView = view.findViewById(R.id.vehicle_summary);
        image = (ImageView) view.findViewById(R.id.image);
        name = (TextView) view.findViewById(R.id.name);
        vehicleClassIcon = (ImageView) view.findViewById(R.id.vehicle_class);
        nationIcon = (ImageView) view.findViewById(R.id.nation);
        tierIcon = (ImageView) view.findViewById(R.id.tier);
        premiumIcon = (ImageView) view.findViewById(R.id.premium);
        foreground = view.findViewById(R.id.foreground);
        root = view.findViewById(R.id.root);
    }
}
