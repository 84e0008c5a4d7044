/*
 * Expandable list adapter that shows a clan's provinces grouped under their fronts.
 * ProvincesMapAction fills provincesByFront and totalRevenue. ProvincesLoadedAction then fills
 * fronts and calls rebuild. rebuild sorts the fronts and turns each front that owns provinces into
 * a FrontGroup header with a sorted list of ProvinceItem rows. Group positions are the keys of two
 * parallel maps, numbered from zero in insertion order. Tapping a province row passes its front
 * and province ids to the ProvinceClickListener.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.FormatUtils;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.gm20.GM2ClanProvince;
import wgn.api.wotobject.gm20.GM2Front;

public final class ClanProvincesAdapter extends BaseExpandableListAdapter {
    /**
     * The province rows and the headers share the same key. That key equals the group position,
     * from 0 to the group count minus 1.
     */
    private final Map<Integer, List<ProvinceItem>> provincesByGroup = new HashMap<Integer, List<ProvinceItem>>();
    private final Map<Integer, FrontGroup>   groupHeaders     = new HashMap<Integer, FrontGroup>();
    
    private Context                          context;
    
    private LayoutInflater                   inflater;
    /**
     * Package-visible because ProvinceClickListener3 reads it when a click happens.
     */
    ProvinceClickListener clickListener;
    
    /**
     * Province lists keyed by front id. They are filled by ProvincesMapAction and read by rebuild.
     */
    final Map<String, List<GM2ClanProvince>> provincesByFront = new HashMap<String, List<GM2ClanProvince>>();
    final List<GM2Front> fronts = new ArrayList<GM2Front>();
    /**
     * The sum of daily revenue over all the clan's provinces, computed by ProvincesMapAction and
     * shown by the fragment.
     */
    long totalRevenue = 0L;
    
    public ClanProvincesAdapter(Context ctx, ProvinceClickListener listener) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        clickListener = listener;
    }

    /**
     * Rebuilds every group from fronts and provincesByFront. It clears the old groups first, so it
     * can be called again after a refresh.
     */
    public final void rebuild() {
        groupHeaders.clear();
        provincesByGroup.clear();
        // With no fronts, each addFrontGroup call gets a null front and returns at once, so the
        // list ends up with no groups.
        if (fronts.isEmpty()) {
            for (List<GM2ClanProvince> provinces : provincesByFront.values()) {
                addFrontGroup(null, provinces);
            }
        } else {
            // Fronts are sorted in place, so the group order follows the sorted fronts.
            ClanComparators.sortFronts(fronts);
            for (GM2Front front : fronts) {
                List<GM2ClanProvince> clanProvinces = provincesByFront.get(front.getFrontId());
                // Fronts that own none of the clan's provinces get no group.
                if (clanProvinces != null) {
                    addFrontGroup(front, clanProvinces);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one group at the next free position. It also sorts the given province list in place and
     * skips null entries.
     */
    private void addFrontGroup(GM2Front front, List<GM2ClanProvince> provinces) {
        // A header needs a front to take its name from, so no group is added without one.
        if (front == null) {
            return;
        }
        List<ProvinceItem> detailsList = new ArrayList<ProvinceItem>();
        ClanComparators.sortClanProvinces(provinces);
        for (GM2ClanProvince province : provinces) {
            if (province != null) {
                ProvinceItem details = new ProvinceItem(front.getFrontId(), province.getProvinceId(), province.getProvinceName(),
                        province.getDailyRevenue(), province.isLanding(), Integer.valueOf(province.getTurnsOwned()));
                detailsList.add(details);
            }
        }
        // The new key is the current group count. Adding groups one by one keeps the keys 0, 1, 2
        // and so on in the same order as the positions.
        int groupId = groupHeaders.size();
        provincesByGroup.put(groupId, detailsList);
        groupHeaders.put(groupId, new FrontGroup(front));
        notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        return groupHeaders.size();
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        return provincesByGroup.get(groupPosition).size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return groupHeaders.get(groupPosition);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return provincesByGroup.get(groupPosition).get(childPosition);
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object groupItem = getGroup(groupPosition);
        // A missing group is drawn as an empty ImageView placeholder, which has no holder.
        if (groupItem == null) {
            return new ImageView(context);
        }
        ProvinceViewHolder holder;
        // A placeholder ImageView is never reused as a header, because it carries no
        // ProvinceViewHolder tag.
        if (convertView == null || convertView instanceof ImageView) {
            convertView = inflater.inflate(R.layout.list_item_clan_provinces_group, parent, false);
            holder = new ProvinceViewHolder();
            holder.frontNameView = (TextView) convertView.findViewById(R.id.front_name);
            holder.dividerView = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        
        FrontGroup frontGroup = (FrontGroup) groupItem;
        holder.frontNameView.setText(frontGroup.frontName);
        holder.dividerView.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder;
        ProvinceItem province = (ProvinceItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_clan_provinces, parent, false);
            holder = new ProvinceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.province_name);
            holder.revenueView = (TextView) convertView.findViewById(R.id.revenue);
            holder.turnsView = (TextView) convertView.findViewById(R.id.turns_owned);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        
        holder.nameView.setText(province.provinceName);
        holder.typeIcon.setImageResource(province.landing ? R.drawable.ic_province_landing : R.drawable.ic_province_common);
        // The revenue is formatted with the default locale's number format, so digit grouping
        // follows the device settings.
        holder.revenueView.setText(NumberFormat.getInstance().format(province.dailyRevenue));
        holder.turnsView.setText(FormatUtils.formatDaysWithUnit(context, province.turnsOwned.intValue()));
        // The listener is replaced on every bind, so a recycled row always reports the province it
        // shows now.
        convertView.setOnClickListener(new ProvinceClickListener3(this, province));
        
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
