/*
 * Turns maps of personal missions and their statuses into a flat RecyclerView list with three row
 * kinds: an optional operation header, a group header per vehicle class with a completed/total
 * summary, and mission rows. Callers fill missions, missionStatuses, operation, vehicle and
 * context directly, then call updateItems or a filter setter that calls it; updateItems only
 * rebuilds items and calls no notify method. Each item's viewType chooses both the layout in
 * onCreateViewHolder and the binding branch in onBindViewHolder. Row clicks reach listener through
 * MissionClickListener and OperationClickListener2.
 */
package net.galderex.mobile.screens.missions;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.request.PersonalMission;
import wgn.api.request.PersonalOperation;
import wgn.api.wotobject.MissionStatus;
import wgn.api.wotobject.VehicleClass;
import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

public final class MissionsAdapter extends RecyclerView.Adapter {
    /**
     * Status per mission id; a missing entry counts as not completed and reaches the status filter
     * and ResourceMapper as null.
     */
    final Map<Long, MissionStatus> missionStatuses = new HashMap<>();
    /**
     * Missions keyed by id; both grouped and flat lists order them by ascending id.
     */
    final Map<Long, PersonalMission> missions = new HashMap<>();
    /**
     * Rows currently shown, cleared and rebuilt by each updateItems call.
     */
    final List<MissionListItem> items = new ArrayList<>();
    /**
     * Used only to format group summaries; while null, group headers get no summary text.
     */
    Context context;
    PersonalOperation operation;
    EncyclopediaVehicleNew vehicle;
    MissionActionListener listener;
    /**
     * Set by updateItems: true when rows are grouped by vehicle class, false for the flat
     * fallback; unchanged when missions is empty.
     */
    boolean filtered;
    /**
     * When true, mission rows show their status text.
     */
    boolean showDetails;
    private VehicleClass vehicleClassFilter;
    private PersonalMissionStatus missionFilter;

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types follow the MissionListItem constructors: 0 mission row, 1 class group header, 2
        // operation header.
        int layout = 0;
        switch (viewType) {
            case 0:
                layout = R.layout.list_item_personal_operation;
                break;
            case 1:
                layout = R.layout.list_item_personal_operation_group;
                break;
            case 2:
                layout = R.layout.list_item_personal_operation_header;
                break;
        }
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MissionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MissionViewHolder h = (MissionViewHolder) holder;
        MissionListItem item = items.get(position);
        if (item.viewType == 0) {
            h.titleAlt.setText(item.title);
            // A status absent from missionStatuses gives null, which takes the not-completed
            // branch below.
            MissionStatus s = missionStatuses.get(item.missionId);
            final Resources resources = h.statusText.getResources();
            if (s != null && s.isCompleted()) {
                h.missionDone.setVisibility(View.VISIBLE);
                h.statusText.setTextColor(resources.getColor(R.color.default_color_14));
            } else {
                h.missionDone.setVisibility(View.GONE);
                h.statusText.setTextColor(resources.getColor(R.color.default_color_15));
            }
            if (showDetails) {
                h.statusText.setVisibility(View.VISIBLE);
            } else {
                h.statusText.setVisibility(View.GONE);
            }
            // The status text is set even while hidden, and s may be null here.
            h.statusText.setText(ResourceMapper.getMissionStatusRes(s));
            // With no listener no handler is set, and a recycled view keeps the handler from its
            // earlier binding.
            if (listener != null) {
                h.selectable.setOnClickListener(new MissionClickListener(this, item));
            }
        } else if (item.viewType == 1) {
            h.icon.setImageResource(item.iconResId);
            h.title.setText(item.titleResId);
            h.progress.setText(item.summary);
        } else if (item.viewType == 2) {
            // vehicle may have been cleared after updateItems added this row; the views then keep
            // what they last showed.
            if (vehicle == null) {
                return;
            }
            ImageLoader.load(item.operation.getImage(), h.vehicleImage);
            h.vehicleTitle.setText(vehicle.getLocalizedName());
            h.nationIcon.setImageResource(ResourceMapper.getNationDrawableLargeRes(vehicle.getNation()));
            h.classIcon.setImageResource(ResourceMapper.getClassDrawableLargeNewRes(vehicle.getVehicleClass()));
            h.tierIcon.setImageResource(ResourceMapper.getTierRes(vehicle.getTier()));
            h.encyclopediaLayout.setVisibility(View.VISIBLE);
            h.toTankopediaButton.setOnClickListener(new OperationClickListener2(this));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Buckets missions by vehicle class from their tags, then emits each non-empty class in
     * VehicleClass.values() order as a header followed by the rows that pass the status filter; if
     * that yields no group rows, it lists missions flat instead.
     */
    public void updateItems() {
        items.clear();
        // With no missions items stays empty and no header is added.
        if (missions.size() == 0) {
            return;
        }
        filtered = true;
        Map<VehicleClass, List<PersonalMission>> missionGroups = new HashMap<>();
        // Only the filtered class gets a bucket, so missions of other classes find no group below
        // and are skipped.
        if (vehicleClassFilter != null) {
            missionGroups.put(vehicleClassFilter, new ArrayList<PersonalMission>());
        } else {
            for (VehicleClass c : VehicleClass.values()) {
                missionGroups.put(c, new ArrayList<PersonalMission>());
            }
        }
        List<Long> missionsIds = new ArrayList<>(missions.keySet());
        // HashMap key order is unspecified, so sorting the ids fixes the row order.
        Collections.sort(missionsIds);
        for (Long id : missionsIds) {
            PersonalMission m = missions.get(id);
            VehicleClass vehicleClass = findVehicleClass(m);
            if (vehicleClass == null) {
                continue;
            }
            List<PersonalMission> group = missionGroups.get(vehicleClass);
            if (group != null) {
                group.add(m);
            }
        }
        // Binding this header reads vehicle, so it is added only when both operation and vehicle
        // are set.
        if (operation != null && vehicle != null) {
            items.add(new MissionListItem(operation));
        }
        for (VehicleClass c : VehicleClass.values()) {
            final List<PersonalMission> group = missionGroups.get(c);
            if (group == null || group.size() <= 0) {
                continue;
            }

            List<MissionListItem> groupItems = new ArrayList<>();
            int completed = 0;
            int total = 0;
            for (PersonalMission m : group) {
                final long missionId = m.getMissionId();
                // Total and completed both count every mission in the class, regardless of the
                // status filter.
                ++total;
                MissionStatus s = missionStatuses.get(missionId);
                if (s != null && s.isCompleted()) {
                    ++completed;
                }
                // A class whose missions all fail the filter gets no header at all; with 5
                // missions, 3 completed and 1 passing the filter, the header is built from total 5
                // and completed 3 above one row.
                if (missionFilter != null && !missionFilter.matches(s)) {
                    continue;
                }
                groupItems.add(new MissionListItem(missionId, m.getName()));
            }

            if (groupItems.size() > 0) {
                MissionListItem header = new MissionListItem(ResourceMapper.getBranchNameRes(c),
                        ResourceMapper.getClassDrawableLargeNewRes(c));
                items.add(header);
                // Without a context summary stays null, and binding sets the progress text to
                // null.
                if (context != null) {
                    header.summary = FormatUtils.formatSlashRatio(context, total, completed);
                }
                items.addAll(groupItems);
            }
        }

        // No groups were built: list the missions ungrouped.
        if (items.size() == 1 || items.size() == 0) {
            // Size 1 means only the operation header was added; it stays first and the flat rows
            // follow it.
            filtered = false;
            for (Long id : missionsIds) {
                PersonalMission m = missions.get(id);
                // With a class filter, untagged missions give null here and are skipped; without
                // one, they are listed too, unlike in grouped mode.
                if (vehicleClassFilter != null && findVehicleClass(m) != vehicleClassFilter) {
                    continue;
                }
                MissionStatus s = missionStatuses.get(id);
                if (missionFilter != null && !missionFilter.matches(s)) {
                    continue;
                }
                MissionListItem item = new MissionListItem(m.getMissionId(), m.getName());
                items.add(item);
            }
        }
    }

    /**
     * Null removes the class filter; items are rebuilt at once but the view is not notified.
     */
    public void setVehicleClassFilter(VehicleClass filter) {
        this.vehicleClassFilter = filter;
        updateItems();
    }

    /**
     * Null removes the status filter; items are rebuilt at once but the view is not notified.
     */
    public void setMissionFilter(PersonalMissionStatus filter) {
        this.missionFilter = filter;
        updateItems();
    }

    /**
     * Scans tags in order and returns the class of the first one VehicleClass.from maps to
     * non-null, ignoring later tags; null when no tag maps.
     */
    public static VehicleClass findVehicleClass(PersonalMission m) {
        final List<String> tags = m.getTags();
        for (String tag : tags) {
            VehicleClass vc = VehicleClass.from(tag);
            if (vc != null) {
                return vc;
            }
        }
        return null;
    }
}
