/*
 * Backs an expandable list in which each group is a front and each child is a battle row. addFront
 * sorts a front's battles by time and pairs each battle with its province from provincesByFront
 * and with that province's owner clan from clansById. It then stores the rows under the next group
 * number, which the list getters read back by position. Those lookups depend on provincesByFront
 * and clansById being filled before addFront runs for a front. Views are recycled through a holder
 * kept in each view's tag.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.gm20.GM2ClanBattle;
import wgn.api.wotobject.gm20.GM2ClanProvince;
import wgn.api.wotobject.gm20.GM2Front;

import net.galderex.mobile.util.image.ImageLoader;

public final class ClanBattlesData extends BaseExpandableListAdapter {

    Context context;
    private LayoutInflater inflater;
    ProvinceSelectListener listener;

    /**
     * Day.month.four-digit-year pattern; timeFormat below is 24-hour, so 9:05 in the evening reads
     * 21:05.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    final List<GM2Front> fronts = new ArrayList<GM2Front>();
    final Map<String, List<GM2ClanBattle>> battlesByFront = new HashMap<String, List<GM2ClanBattle>>();
    /**
     * Provinces keyed by front id, searched to attach a province to each battle row.
     */
    final Map<String, List<GM2ClanProvince>> provincesByFront = new HashMap<String, List<GM2ClanProvince>>();
    /**
     * Owner clans keyed by clan id, looked up from each matched province's owner id.
     */
    final Map<Long, Clan> clansById = new HashMap<Long, Clan>();

    /**
     * Children and headers share group numbers 0, 1, 2... assigned in the order addFront was
     * called, so a group number equals its list position.
     */
    final Map<Integer, List<ClanBattleItem>> childrenByGroup = new HashMap<Integer, List<ClanBattleItem>>();
    final Map<Integer, FrontInfo> groupsById = new HashMap<Integer, FrontInfo>();

    public ClanBattlesData(final Context context, ProvinceSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Collects, per front, the non-empty province ids of its battles in list order and keeps
     * repeats. Battles with ids p1, none and p1 give [p1, p1]. A front whose battles carry no ids
     * gets no entry.
     */
    public final Map<String, List<String>> getProvinceIdsByFront() {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        for (String front : battlesByFront.keySet()) {
            List<String> provinceIds = new ArrayList<String>();
            for (GM2ClanBattle battle : battlesByFront.get(front)) {
                if (!TextUtils.isEmpty(battle.getProvinceId())) {
                    provinceIds.add(battle.getProvinceId());
                }
            }
            if (provinceIds.size() > 0) {
                result.put(front, provinceIds);
            }
        }
        return result;
    }

    /**
     * Linear search of the battle's front list for the first province with an equal id. It returns
     * null when the front has no list or no match, and addFront then builds a row with no province
     * and no clan.
     */
    private GM2ClanProvince findProvinceForBattle(GM2ClanBattle b) {
        List<GM2ClanProvince> all = provincesByFront.get(b.getFrontId());
        if (all != null) {
            for (GM2ClanProvince p : all) {
                if (p.getProvinceId().equals(b.getProvinceId())) {
                    return p;
                }
            }
        }
        return null;
    }

    final void addFront(GM2Front front, List<GM2ClanBattle> battles) {
        List<ClanBattleItem> children = new ArrayList<ClanBattleItem>();

        // Sorts the caller's list in place, earliest first, so children appear in time order.
        ClanComparators.sortClanBattles(battles);
        for (GM2ClanBattle b : battles) {
            // Null entries are skipped, so a group can have fewer children than the list had
            // entries.
            if (b != null) {
                GM2ClanProvince p = findProvinceForBattle(b);
                ClanBattleItem cbi = new ClanBattleItem(this, b, p, p == null ? null
                        : clansById.get(p.getOwnerClanId()));
                children.add(cbi);
            }
        }

        // The current group count becomes the new number: with two fronts already added, this one
        // becomes group 2.
        int groupId = groupsById.size();
        childrenByGroup.put(groupId, children);
        groupsById.put(groupId, new FrontInfo(front));
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupsById.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupsById.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groupPosition).get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        Object o = getGroup(groupPosition);
        // A position with no stored group yields null, and a bare ImageView then stands in as the
        // header.
        if (o == null) {
            // empty placeholder view for a missing group
            ImageView imgView = new ImageView(context);
            return imgView;
        }
        View v;
        ScheduleViewHolder holder;
        // A recycled ImageView is that placeholder and carries no holder tag, so a fresh header is
        // inflated instead of reusing it.
        if (convertView == null || convertView instanceof ImageView) {
            v = inflater.inflate(R.layout.list_item_clan_battles_group, parent, false);
            holder = new ScheduleViewHolder();
            holder.statusView = (TextView) v.findViewById(R.id.front_name);
            holder.container = v.findViewById(R.id.divider);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ScheduleViewHolder) v.getTag();
        }

        FrontInfo front = (FrontInfo) o;
        // The header shows the formatted front name.
        holder.statusView.setText(front.name);
        // Only the first header has its divider hidden.
        holder.container.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View v;
        ScheduleViewHolder holder;
        ClanBattleItem battle = (ClanBattleItem) getChild(groupPosition, childPosition);

        // Only a newly inflated row caches its view lookups in a new holder; a recycled row takes
        // the holder from its tag.
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_clan_battles, parent, false);
            holder = new ScheduleViewHolder();
            holder.titleView = (TextView) v.findViewById(R.id.province_name);
            holder.emblemView = (ImageView) v.findViewById(R.id.type_icon);
            holder.iconView = (ImageView) v.findViewById(R.id.clan_icon);
            holder.subtitleView = (TextView) v.findViewById(R.id.turns_owned);
            holder.timeView = (TextView) v.findViewById(R.id.battle_time);
            holder.dateView = (TextView) v.findViewById(R.id.battle_date);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ScheduleViewHolder) v.getTag();
        }

        holder.titleView.setText(battle.provinceName);
        holder.emblemView.setImageResource(battle.iconRes);
        holder.subtitleView.setText(battle.typeText);
        holder.timeView.setText(battle.timeText);
        holder.dateView.setText(battle.dateText);
        // The loader is called only when a URL is present. Otherwise the icon view shows the
        // no-clan placeholder.
        if (!TextUtils.isEmpty(battle.emblemUrl)) {
            ImageLoader.load(battle.emblemUrl, holder.iconView, R.drawable.ic_no_clan);
        } else {
            ImageLoader.load(R.drawable.ic_no_clan, holder.iconView);
        }

        // The listener is replaced on every bind, so a recycled row acts on the battle it now
        // shows.
        v.setOnClickListener(new ProvinceClickListener2(this, battle));

        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
