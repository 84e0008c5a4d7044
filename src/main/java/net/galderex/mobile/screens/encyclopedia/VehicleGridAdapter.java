/*
 * Backs a RecyclerView grid of vehicles that can be filtered, grouped under headers and selected.
 * setVehicles fills allEntries, and applyFilters copies the entries that pass every filter into
 * filteredEntries. rebuildItems then turns those into the flat items list of headers and vehicle
 * cells that the RecyclerView reads. rebuildItems does nothing until setGroupMode has set a mode,
 * and no method here calls notifyDataSetChanged, so the caller refreshes the view. The selectedIds
 * list is shared with VehicleClickListener, which toggles ids and then asks bindSelection to
 * redraw one cell's overlay.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.profile.vehicles.SortType;
import net.galderex.mobile.screens.profile.vehicles.VehicleItem;
import net.galderex.mobile.screens.profile.vehicles.VehicleSorter;
import net.galderex.mobile.uicomponents.ForegroundRelativeLayout;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.ViewUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.VehicleNation;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class VehicleGridAdapter extends RecyclerView.Adapter {
    private static final int GROUP_HEADER = 0;
    private static final int VEHICLE_ITEM = 1;

    private final List<Long> tankIds = new ArrayList<>();
    private final List<VehicleEntry> allEntries = new ArrayList<>();
    private final List<VehicleEntry> filteredEntries = new ArrayList<>();
    /**
     * What the RecyclerView shows, in order: headers (type 0) and vehicle cells (type 1), rebuilt
     * from filteredEntries by rebuildItems.
     */
    final List<GridItem> items = new ArrayList<>();
    private final Context context;
    private LayoutInflater inflater;
    private final Resources resources;
    /**
     * Tank ids currently selected, held as boxed Longs, so contains and remove compare by value.
     */
    final List<Long> selectedIds = new ArrayList<>();
    VehicleToggleListener listener;
    private final EncyclopediaMode displayMode;
    boolean dirty;
    /**
     * Combined with AND: an entry stays only if every filter matches it.
     */
    final List<VehicleFilter> filters = new ArrayList<>();
    /**
     * Null until the first setGroupMode; while it is null, rebuildItems leaves items untouched.
     */
    private VehicleGroupMode groupMode = null;

    public VehicleGridAdapter(
            Context context,
            EncyclopediaMode mode,
            VehicleToggleListener toggleListener) {
        super();

        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.context = context;
        listener = toggleListener;
        displayMode = mode;
    }

    /**
     * A null list is ignored.
     */
    public final void addTankIds(List<Long> ids) {
        if (ids != null) {
            tankIds.addAll(ids);
        }
    }

    /**
     * Replaces the selection but redraws nothing, so visible overlays change only on the next
     * bind. A null list throws at addAll.
     */
    public final void setSelectedIds(List<Long> ids) {
        selectedIds.clear();
        selectedIds.addAll(ids);
    }

    /**
     * Every nation starts with an empty list, so get never returns null for an enum value. Entries
     * keep their input order, and entries with a null nation are left out of the grid.
     */
    private static Map<VehicleNation, List<VehicleEntry>> groupByNation(final List<VehicleEntry> list) {
        final HashMap<VehicleNation, List<VehicleEntry>> map = new HashMap<>();
        for (VehicleNation nation : VehicleNation.values()) {
            map.put(nation, new ArrayList<VehicleEntry>());
        }

        for (VehicleEntry in : list) {
            VehicleNation nation2 = in.getNation();

            if (nation2 == null) {
                continue;
            }

            if (!map.containsKey(nation2)) {
                map.put(nation2, new ArrayList<VehicleEntry>());
            }

            map.get(nation2).add(in);
        }

        return map;
    }

    /**
     * Same shape as groupByNation, keyed by class; vehicles with a null class are left out.
     */
    private static Map<VehicleClass, List<VehicleEntry>> groupByClass(final List<VehicleEntry> list) {
        final HashMap<VehicleClass, List<VehicleEntry>> map = new HashMap<>();
        VehicleClass[] values;
        for (int length = (values = VehicleClass.values()).length, j = 0; j < length; ++j) {
            map.put(values[j], new ArrayList<VehicleEntry>());
        }

        for (VehicleEntry in : list) {
            VehicleClass type = in.getVehicleClass();

            if (type == null) {
                continue;
            }

            if (!map.containsKey(type)) {
                map.put(type, new ArrayList<VehicleEntry>());
            }

            map.get(type).add(in);
        }

        return map;
    }

    /**
     * Each wrapper keeps GridItem's default type 1, so every result is a vehicle cell.
     */
    private static List<GridItem> toGridItems(final List<VehicleEntry> list) {
        final ArrayList<GridItem> list2 = new ArrayList<GridItem>();
        for (VehicleEntry in : list) {
            GridItem entry = new GridItem();
            entry.entry = in;
            list2.add(entry);
        }
        return list2;
    }

    /**
     * Only empties the list: filteredEntries and items keep the old result until addFilter, or a
     * change of group mode, filters again.
     */
    public final void clearFilters() {
        filters.clear();
    }

    /**
     * Drops earlier filters of the same type whose own mode is SINGLE, then appends the new one
     * and refilters. Example: with [CLASS SINGLE, NATION MULTIPLY, CLASS MULTIPLY], adding any
     * CLASS filter leaves [NATION MULTIPLY, CLASS MULTIPLY, new CLASS], because the old filter's
     * mode decides removal, not the new one's.
     */
    public final void addFilter(VehicleFilter filter) {
        List<VehicleFilter> list = new ArrayList<>();

        for (VehicleFilter filter2 : filters) {
            if (filter2.type == filter.type && filter2.mode == FilterMode.SINGLE) {
                continue;
            }
            list.add(filter2);
        }

        // The survivors are collected first and copied back, since removing from filters while
        // iterating it would throw ConcurrentModificationException.
        filters.clear();
        filters.addAll(list);
        filters.add(filter);

        applyFilters();
        rebuildItems();
    }

    /**
     * Recomputes filteredEntries from all entries; with no filters, every entry passes.
     */
    final void applyFilters() {
        filteredEntries.clear();
        for (VehicleEntry item : allEntries) {
            if (this.matchesFilters(item)) {
                filteredEntries.add(item);
            }
        }
    }

    /**
     * Stops at the first filter that rejects the item.
     */
    private boolean matchesFilters(VehicleItem item) {
        for (VehicleFilter filter : filters) {
            if (!filter.matches(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds items from filteredEntries in the current group mode.
     */
    final void rebuildItems() {
        if (groupMode == null) {
            return;
        }
        items.clear();

        // Sorts filteredEntries in place by nation first, so ungrouped cells and the cells inside
        // each group follow that order.
        VehicleSorter.sortVehiclesByKey(filteredEntries, SortType.NATION);

        switch (groupMode) {
        case NONE:
            final List<GridItem> list2 = toGridItems(filteredEntries);
            // In NONE mode the entries become plain cells with no headers.
            if (list2.size() > 0) {
                items.addAll(list2);
            }
            break;

        case CLASS:
            this.addClassGroups();
            break;

        case NATION:
            this.addNationGroups();
            break;

        default:
            break;
        }

        // A single group is shown without its header
        GridItem headerInList = null;
        // Example: NATION mode with only one nation's vehicles yields one header, which is removed
        // so the grid shows only cells; NONE mode yields zero headers and nothing is removed.
        int headerCount = 0;
        for (GridItem item : items) {
            if (item.type == GROUP_HEADER) {
                headerCount += 1;
                headerInList = item;
            }
        }
        if (headerCount == 1) {
            // GridItem does not override equals, so remove takes out this exact header object.
            items.remove(headerInList);
        }
    }

    /**
     * Groups follow VehicleNation declaration order, not data order, and a nation with no vehicles
     * gets no header.
     */
    private void addNationGroups() {
        Map<VehicleNation, List<VehicleEntry>> nationGroup = groupByNation(filteredEntries);

        for (VehicleNation nation : VehicleNation.values()) {
            List<VehicleEntry> entries = nationGroup.get(nation);
            if (!(entries == null || entries.size() <= 0)) {
                final GridItem header = new GridItem();
                header.titleRes = ResourceMapper.getNationStringRes(nation);
                header.iconRes = ResourceMapper.getNationDrawableLargeRes(nation);
                header.type = GROUP_HEADER;
                items.add(header);
                items.addAll(toGridItems(entries));
            }
        }
    }

    /**
     * Same as addNationGroups but in VehicleClass order; each header uses the class name and the
     * large class icon.
     */
    private void addClassGroups() {
        Map<VehicleClass, List<VehicleEntry>> classGroup = groupByClass(filteredEntries);

        VehicleClass[] values;
        final int length = (values = VehicleClass.values()).length;
        for (int i = 0; i < length; ++i) {
            VehicleClass type = values[i];
            List<VehicleEntry> entries = classGroup.get(type);
            if (!(entries == null || entries.size() <= 0)) {
                GridItem header = new GridItem();
                header.titleRes = ResourceMapper.getClassStringRes(type);
                header.iconRes = ResourceMapper.getClassDrawableLargeRes(type);
                header.type = GROUP_HEADER;
                items.add(header);
                items.addAll(toGridItems(entries));
            }
        }
    }

    /**
     * Setting the same mode again is a no-op and does not refilter; the first call is what makes
     * any items appear.
     */
    public final void setGroupMode(VehicleGroupMode mode) {
        if (groupMode == mode) {
            return;
        }

        groupMode = mode;
        applyFilters();
        rebuildItems();
    }

    /**
     * Replaces allEntries but neither filters nor rebuilds items, so addFilter or a group mode
     * change must follow. New entries start without image URLs, so setVehicleNames has to run
     * again after this. A null key is skipped; a null vehicle throws.
     */
    public final void setVehicles(final Map<Long, EncyclopediaVehicleNew> vehicleMap) {
        allEntries.clear();

        for (Long id : vehicleMap.keySet()) {
            if (id == null) {
                continue;
            }

            EncyclopediaVehicleNew vehicle = vehicleMap.get(id);
            // The entry's id comes from the vehicle itself, not from the map key.
            VehicleEntry newEntry =
                    new VehicleEntry(
                            vehicle.getVehicleId(),
                            vehicle.getLocalizedName(),
                            vehicle.getNation(),
                            vehicle.getVehicleClass(),
                            vehicle.getTier(),
                            ResourceMapper.getTierRes(vehicle.getTier()),
                            vehicle.isPremium());
            allEntries.add(newEntry);
        }
    }

    /**
     * Same as the map form, for a list of vehicles.
     */
    public final void setVehicles(final List<EncyclopediaVehicleNew> vehicles) {
        Map<Long, EncyclopediaVehicleNew> vehicleMap = new HashMap<Long, EncyclopediaVehicleNew>();
        for (EncyclopediaVehicleNew vehicle : vehicles) {
            vehicleMap.put(vehicle.getVehicleId(), vehicle);
        }
        setVehicles(vehicleMap);
    }

    /**
     * Stores each map value as the entry's imageUrl; an entry whose id is missing gets null and so
     * shows the empty placeholder.
     */
    public final void setVehicleNames(final Map<Long, String> names) {
        for (VehicleEntry entry : allEntries) {
            entry.imageUrl = names.get(entry.tankId);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions past the end report the header type rather than throwing.
        return position < items.size() ? items.get(position).type : GROUP_HEADER;
    }

    /**
     * Shows the overlay only for a selected vehicle outside OVERVIEW mode; headers and OVERVIEW
     * mode always hide it.
     */
    final void bindSelection(final View view, final VehicleEntry entry) {
        if (entry == null || displayMode == EncyclopediaMode.OVERVIEW) {
            view.setVisibility(View.GONE);
            return;
        }

        if (selectedIds.contains(entry.tankId)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Both view types use VehicleViewHolder, so this cast holds for headers too.
        final VehicleViewHolder viewHolder = (VehicleViewHolder) holder;
        final int itemViewType = this.getItemViewType(position);
        if (itemViewType == VEHICLE_ITEM) {
            final GridItem item = items.get(position);
            // In OVERVIEW mode the cell gets a selectable foreground instead of the selection
            // overlay.
            if (displayMode == EncyclopediaMode.OVERVIEW && viewHolder.root instanceof ForegroundRelativeLayout) {
                ((ForegroundRelativeLayout)viewHolder.root).setForeground(ViewUtils.getSelectableBackground(viewHolder.root.getContext()));
            }
            if (item == null) {
                viewHolder.image.setVisibility(View.GONE);
                viewHolder.summaryView.setVisibility(View.GONE);
                viewHolder.premiumIcon.setVisibility(View.GONE);
            }
            else {
                // Both branches set the style and the icon visibility because holders are recycled
                // between premium and regular vehicles.
                if (item.entry.premium) {
                    viewHolder.name.setTextAppearance(context, R.style.DefaultTextAppearance12);
                    viewHolder.premiumIcon.setVisibility(View.VISIBLE);
                    viewHolder.premiumIcon.setImageResource(R.drawable.menu_ic_gold);
                }
                else {
                    viewHolder.name.setTextAppearance(context, R.style.DefaultTextAppearance7);
                    viewHolder.premiumIcon.setVisibility(View.GONE);
                }
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.summaryView.setVisibility(View.VISIBLE);
                viewHolder.name.setText(item.entry.name);
                viewHolder.vehicleClassIcon.setImageResource(item.entry.classIconRes);
                viewHolder.tierIcon.setImageResource(item.entry.tierLabel);
                viewHolder.nationIcon.setImageResource(item.entry.nationIconRes);
                // With a null URL the image view shows the empty placeholder.
                if (item.entry.imageUrl != null) {
                    ImageLoader.load(item.entry.imageUrl, viewHolder.image, R.drawable.ic_tank_empty);
                } else {
                    ImageLoader.load(R.drawable.ic_tank_empty, viewHolder.image);
                }
                this.bindSelection(viewHolder.foreground, item.entry);
                // The cell's content description is set to the tank id.
                viewHolder.root.setContentDescription(String.valueOf(item.entry.tankId));
                // A fresh listener on each bind captures the item now in this holder, so a
                // recycled cell toggles the right vehicle.
                viewHolder.root.setOnClickListener(new VehicleClickListener(this, item, viewHolder));
            }
        }
        else {
            final GridItem item = items.get(position);
            // Headers show only their title resource.
            viewHolder.name.setText(item.titleRes);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Type 1 is VEHICLE_ITEM; any other type gets the header layout.
        if (viewType == 1) {
            final View viewHolder = inflater.inflate(R.layout.list_item_vehicle_grid, parent, false);
            return new VehicleViewHolder(this, viewHolder);
        }
        final View viewHolder = inflater.inflate(R.layout.list_item_grid_vehicle_group, parent, false);
        return new VehicleViewHolder(this, viewHolder);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift whenever items is rebuilt.
        return position;
    }
}
