/*
 * Backs one wheel of the comparison screen. setVehicles turns profiles plus a vehicle map into
 * display items, and getView binds each item to a row layout chosen by side. The side also picks
 * the placeholder image, and left-side bitmaps are mirrored horizontally. The bitmaps map is
 * assigned from outside, as CompareLoadedAction does, and getView reads it for every row.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

import net.galderex.mobile.uicomponents.wheelview.WheelAdapter;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.RomanNumerals;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleProfile;

/**
 * Adapter that displays vehicles in a wheel list on one side of the comparison screen.
 */
public final class VehicleListAdapter extends WheelAdapter {
    /**
     * Used both to inflate rows and to apply text appearances.
     */
    private Context context;
    private int layoutRes;
    private int placeholderRes;
    /**
     * Replaced in place by each setVehicles call; item positions are the wheel's positions.
     */
    private List<VehicleItem> items = new ArrayList<VehicleItem>();
    private ListSide side;

    /**
     * Vehicle id to image. getView calls get on it for every row, so it has to be assigned before
     * the wheel draws; an id without an entry shows the placeholder.
     */
    Map<Long, Bitmap> bitmaps;

    /**
     * Constructs the adapter for the list.
     * @param side lateral side for which the adapter will work
     */
    public VehicleListAdapter(Context context, ListSide side) {
        this.context = context;
        this.side = side;
        // The left side gets the left row layout and the flipped placeholder; any other side gets
        // the right-side resources.
        layoutRes = side == ListSide.LEFT ? R.layout.list_item_vehicle_left : R.layout.list_item_vehicle_right;
        placeholderRes = side == ListSide.LEFT ? R.drawable.ic_tank_empty_flipped : R.drawable.ic_tank_empty;
    }

    /**
     * Sets the available vehicles to the adapter, storing them for later retrieval.
     * @param profiles vehicles' profiles
     * @param vehicles vehicles map
     */
    public void setVehicles(List<EncyclopediaVehicleProfile> profiles, Map<Long, EncyclopediaVehicleNew> vehicles) {
        // Clearing first makes each call a full replacement. Profiles whose tank id is missing
        // from the map are dropped: for example, 3 profiles with one unknown id give 2 items. A
        // null profiles list throws in the loop.
        items.clear();
        for (EncyclopediaVehicleProfile vehicleProfile : profiles) {
            EncyclopediaVehicleNew vehicle = vehicles.get(vehicleProfile.getTankId());
            if (vehicle != null) {
                int iconRes = ResourceMapper.getNationDrawableLargeRes(vehicle.getNation());
                int classRes = ResourceMapper.getClassDrawableSmallRes(vehicle.getVehicleClass());
                // Tier is kept twice: as Roman numeral text for display and as the raw int that
                // getTier returns.
                VehicleItem item = new VehicleItem(this,
                        vehicle.getVehicleId(),
                        vehicle.getLocalizedName(),
                        iconRes,
                        classRes,
                        RomanNumerals.toRoman(vehicle.getTier()),
                        vehicle.isPremium(),
                        vehicle.getVehicleClass(),
                        vehicle.getNation(),
                        vehicle.getTier());
                items.add(item);
            }
        }
    }

    /**
     * Retrieves the index of an item in the list based on its vehicle id.
     * @param vehicleId vehicle id
     * @return index in the list of the vehicle with specified id
     */
    public int indexOfVehicle(long vehicleId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).vehicleId == vehicleId) {
                return i;
            }
        }

        // An id that is not found yields 0, the same as a match on the first item, so callers
        // cannot tell a miss from position 0.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // A holder is created once per inflated row and kept in the view's tag. Recycled rows
        // reuse it and skip the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layoutRes, parent, false);
            holder.nation = (ImageView) view.findViewById(R.id.nation);
            holder.vehicleClass = (ImageView) view.findViewById(R.id.vehicle_class);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.tier = (TextView) view.findViewById(R.id.tier);
            holder.image = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        VehicleItem rowItem = items.get(position);
        if (rowItem != null) {
            holder.nation.setImageResource(rowItem.nationIconRes);
            holder.vehicleClass.setImageResource(rowItem.classIconRes);
            holder.tier.setText(rowItem.tierText);
            holder.name.setText(rowItem.name);
            // Premium vehicles get the DefaultTextAppearance12 name style and others get
            // DefaultTextAppearance6, so both branches are needed to reset recycled rows.
            if (rowItem.premium) {
                holder.name.setTextAppearance(context, R.style.DefaultTextAppearance12);
            } else {
                holder.name.setTextAppearance(context, R.style.DefaultTextAppearance6);
            }

            // Bitmaps are looked up by the item's vehicle id.
            Bitmap bitmap = bitmaps.get(rowItem.vehicleId);
            if (bitmap == null) {
                holder.image.setImageResource(placeholderRes);
            } else {
                // preScale(-1, 1) mirrors horizontally. createBitmap builds a new bitmap on each
                // bind, so the shared entry in bitmaps stays unflipped. Its size is unchanged, for
                // example 200 by 100 stays 200 by 100, and its density is set to
                // DisplayMetrics.DENSITY_DEFAULT.
                if (side == ListSide.LEFT) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                }
                holder.image.setImageBitmap(bitmap);
            }
        }

        return view;
    }

    /**
     * The row id is the vehicle id, unboxed from the item's Long; a position outside the list
     * throws, as the list does.
     */
    public long getItemId(int position) {
        return items.get(position).getVehicleId();
    }

}
