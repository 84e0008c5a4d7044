/*
 * Backs the list of vehicles with frag counts. Other code fills vehiclesById and fragsByVehicle;
 * rebuildItems then joins them into VehicleListItem rows with a styled tier-and-name label and
 * records the highest count. applySort orders the rows by frag count or by another SortType key,
 * and setSortOrder re-sorts without rebuilding. getView recycles row views through a
 * VehicleHeaderViews tag and draws each row's progress against maxFrags.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.VehicleSorter;
import net.galderex.mobile.uicomponents.AnimateProgressIndicator;
import net.galderex.mobile.util.RomanNumerals;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class VehicleFragsAdapter extends BaseAdapter {
    private Context context;
    private SortType sortOrder;
    /**
     * The highest frag count from the last rebuild, used as the full-scale value of every row's
     * progress indicator.
     */
    private int maxFrags;

    private LayoutInflater inflater;
    final List<VehicleListItem> vehicles = new ArrayList<VehicleListItem>();
    /**
     * These maps are not filled in this class. They must be populated before rebuildItems, or the
     * list comes out empty.
     */
    final Map<Long, EncyclopediaVehicleNew> vehiclesById = new HashMap<Long, EncyclopediaVehicleNew>();
    final Map<Long, Integer> fragsByVehicle = new HashMap<Long, Integer>();

    public VehicleFragsAdapter(Context context) {
        this.context = context;
        sortOrder = SortType.FRAGS;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only vehicle ids present in both maps with non-null values produce a row. Every other id is
     * skipped silently.
     */
    final void rebuildItems() {
        vehicles.clear();
        maxFrags = 0;
        for (Long vehicleId : fragsByVehicle.keySet()) {
            Integer fragCount = fragsByVehicle.get(vehicleId);
            EncyclopediaVehicleNew vehicle = vehiclesById.get(vehicleId);
            if (fragCount != null && vehicle != null) {
                // getTier must not be null here, or intValue throws.
                final String tierInRoman = RomanNumerals.toRoman(vehicle.getTier().intValue());

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(tierInRoman).append("  ").append(vehicle.getLocalizedName());
                // The label is the tier text, two spaces, then the name. The tier span covers 0 to
                // the tier length; the second span runs from there to the end. For example, with a
                // 3-character tier and a 5-character name, the spans cover 0–3 and 3–10.
                spannableStringBuilder.setSpan(
                        new TextAppearanceSpan(context, R.style.DefaultTextAppearance12), 0,
                        tierInRoman.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Premium vehicles get the same appearance on the name as on the tier. The others
                // use DefaultTextAppearance6.
                if (vehicle.isPremium()) {
                    spannableStringBuilder.setSpan(
                            new TextAppearanceSpan(context, R.style.DefaultTextAppearance12), tierInRoman.length(),
                            spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(
                            new TextAppearanceSpan(context, R.style.DefaultTextAppearance6), tierInRoman.length(),
                            spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                VehicleListItem vehicleListItem = new VehicleListItem(vehicle.getVehicleId(), vehicle.getVehicleClass(), vehicle.getNation(),
                                vehicle.getTier(), vehicle.getLocalizedName(), fragCount.intValue(), vehicle.getImages().get(
                        "big_icon"), vehicle.isPremium()
                                ,spannableStringBuilder, (byte) 0);
                vehicles.add(vehicleListItem);
                // Keeps a running maximum. For example, counts 3, 12 and 7 leave maxFrags at 12.
                if (maxFrags < fragCount) {
                    maxFrags = fragCount.intValue();
                }
            }
        }
        // The rows are built in HashMap key order, so this sort is what gives them a stable order.
        applySort();
    }

    private void applySort() {
        // A null order leaves the rows in map iteration order.
        if (sortOrder == null) {
            return;
        }
        // FRAGS has its own integer sort. Every other SortType goes through the key-based sorter.
        if (sortOrder == SortType.FRAGS) {
            VehicleSorter.sortByIntValue(vehicles);
        } else {
            VehicleSorter.sortVehiclesByKey(vehicles, sortOrder);
        }
    }

    /**
     * Sets sort order for the rows.
     *
     * @param sortOrder Sort order identifier.
     */
    public void setSortOrder(SortType sortOrder) {
        // This only re-sorts the rows already built and does not call notifyDataSetChanged, so the
        // list shows the new order once that is called.
        this.sortOrder = sortOrder;
        applySort();
    }

    @Override
    public int getCount() {
        return this.vehicles.size();
    }

    @Override
    public Object getItem(int i) {
        return vehicles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        VehicleHeaderViews views;
        // A null view means a fresh inflate with its view holder stored as the tag. Otherwise the
        // recycled row's holder is reused.
        if (view == null) {
            views = new VehicleHeaderViews();
            view = inflater.inflate(R.layout.list_item_vehicle_frags, parent, false);
            views.progressIndicator = (AnimateProgressIndicator) view.findViewById(R.id.frag_indicator);
            views.valueView = (TextView) view.findViewById(R.id.frag_value);
            views.nameView = (TextView) view.findViewById(R.id.vehicle_name);
            views.iconView = (ImageView) view.findViewById(R.id.nation);
            views.markView = (ImageView) view.findViewById(R.id.vehicle_class);
            views.helpIcon = (ImageView) view.findViewById(R.id.image);
            views.lockIcon = (ImageView) view.findViewById(R.id.premium);
            view.setTag(views);
        } else {
            views = (VehicleHeaderViews) view.getTag();
        }
        VehicleListItem vehicleListItem = (VehicleListItem) getItem(i);
        // position is shown as the frag value and drawn against maxFrags. subtitle is loaded below
        // as the vehicle image.
        views.progressIndicator.setValue(vehicleListItem.position, maxFrags);
        views.valueView.setText(String.valueOf(vehicleListItem.position));
        views.nameView.setText(vehicleListItem.description);
        // Visibility is set both ways because recycled rows may have shown the premium mark
        // before.
        views.lockIcon.setVisibility(vehicleListItem.premium ? View.VISIBLE : View.GONE);
        // nationIndex and classIndex are passed as drawable resource ids.
        views.iconView.setImageResource(vehicleListItem.nationIndex);
        views.markView.setImageResource(vehicleListItem.classIndex);
        // ImageLoader is given ic_tank_empty as the fallback image for this load.
        ImageLoader.load(vehicleListItem.subtitle, views.helpIcon, R.drawable.ic_tank_empty);
        return view;
    }
}
