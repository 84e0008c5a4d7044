/*
 * Builds an expandable list of clan members grouped by role, on top of GroupedItemAdapter. The
 * constructor splits the members by role and orders the roles with RoleComparator, using the
 * localized titles gathered by collectRoles. It turns each member into a MemberItem with its clan
 * days and, when the accounts map has an entry, a win statistic. Members with a null role go into
 * a hidden group that is added first. Every other role gets a visible group with an icon and a
 * title. createGroupView and createChildView bind these groups and items to recycled rows through
 * MemberViewHolder.
 */
package net.galderex.mobile.screens.clan;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.objectmodel.AssistantClanRole;
import net.galderex.mobile.uicomponents.GroupedItemAdapter;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.RoundingType;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.ValueMode;

import logging.core.ErrorLogger;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public final class ClanMembersAdapter extends GroupedItemAdapter {
    /**
     * One shared, stateless name comparator that sorts the members inside every group.
     */
    private static final Comparator<ClanMember> memberComparator = new ClanMemberNameComparator();
    
    /**
     * Maps each role key to its localized title. collectRoles refills it, and buildGroups hands it
     * to RoleComparator.
     */
    private final Map<String, String>           roleTitles       = new HashMap<String, String>();
    private final Context                       context;
    private final Resources                     resources;
    private final LayoutInflater                inflater;
    private final StatFormatter                 statsFormatter;
    
    /**
     * Child row heights in pixels, read once from dimension resources. The double height is used
     * for a row that is followed by a view of type 1.
     */
    private final int                           itemHeight;
    private final int                           doubleItemHeight;
    
    /**
     * The child row whose account id equals this value is drawn in the gold text style.
     */
    private final long                          currentAccountId;
    
    public ClanMembersAdapter(Context ctx, List<ClanMember> members, Map<Long, WotAccount> accounts, long currentAccountId) {
        super(ctx);
        context = ctx;
        resources = ctx.getResources();
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        statsFormatter = new StatFormatter(ctx);
        
        itemHeight = resources.getDimensionPixelSize(R.dimen.default_item_height);
        doubleItemHeight = resources.getDimensionPixelSize(R.dimen.default_double_item_height);
        this.currentAccountId = currentAccountId;
        
        // Groups are cleared before building, and rebuildVisibleItems is called only after every
        // group has been added.
        clearGroups();
        // A non-empty list is split into role groups. An empty list still gets the single hidden
        // group, so the adapter always holds at least one group.
        if (members.size() > 0) {
            buildGroups(members, accounts);
        } else {
            // Sorting an empty list leaves it unchanged; the call keeps this path in step with the
            // no-role group in buildGroups.
            Collections.sort(members, memberComparator);
            addOrUpdateGroup(new RoleGroupItem(this, "id_category_without_group", buildMemberItems(members, accounts)));
        }
        // Runs once, after all addOrUpdateGroup calls, so the rows are computed from the final set
        // of groups.
        rebuildVisibleItems();
    }
    
    /**
     * Returns the distinct role keys, null included if any member lacks a role. As a side effect
     * it refills roleTitles.
     */
    private Set<String> collectRoles(List<ClanMember> all) {
        Set<String> roles = new HashSet<String>();
        roleTitles.clear();
        for (ClanMember member : all) {
            roles.add(member.getRole());
            // When members of one role carry different localized titles, the last member seen sets
            // the title.
            roleTitles.put(member.getRole(), member.getRoleI18n());
        }
        return roles;
    }
    
    /**
     * Every role found by collectRoles gets its list before the members are placed. The lookup for
     * each member therefore always finds a list.
     */
    private Map<String, List<ClanMember>> groupByRole(List<ClanMember> all) {
        Map<String, List<ClanMember>> groups = new HashMap<String, List<ClanMember>>();
        Set<String> roles = collectRoles(all);
        for (String role : roles) {
            groups.put(role, new ArrayList<ClanMember>());
        }
        for (ClanMember m : all) {
            // HashMap accepts a null key, so members with no role are grouped under null.
            groups.get(m.getRole()).add(m);
        }
        return groups;
    }
    
    /**
     * The no-role group is added first. Role groups follow in RoleComparator order: known roles by
     * enum order, then the others by title.
     */
    private void buildGroups(List<ClanMember> members, Map<Long, WotAccount> accounts) {
        List<String> roles = new ArrayList<String>();
        List<ClanMember> noRoleMembers = new ArrayList<ClanMember>();
        Map<String, List<ClanMember>> grouped = groupByRole(members);
        List<String> allRoles = new ArrayList<String>(grouped.keySet());
        // RoleComparator copies roleTitles when it is built, so collectRoles, called through
        // groupByRole above, has to run first.
        Collections.sort(allRoles, new RoleComparator(roleTitles));
        for (String role : allRoles) {
            List<ClanMember> values = grouped.get(role);
            if (values == null) {
                continue;
            }
            // Each list in grouped holds at least one member, so in practice only the null role
            // takes this branch.
            if (role == null || values.size() <= 0) {
                noRoleMembers.addAll(values);
            } else {
                roles.add(role);
            }
        }
        Collections.sort(noRoleMembers, memberComparator);
        // This group uses the three-argument constructor, which marks it hidden and gives it no
        // icon or title. It is added even when there are no members without a role.
        addOrUpdateGroup(new RoleGroupItem(this, "id_category_without_group", buildMemberItems(noRoleMembers, accounts)));
        
        // These lists are sorted in place inside grouped before they are turned into items.
        for (String role : roles) {
            List<ClanMember> values = grouped.get(role);
            Collections.sort(values, memberComparator);
            int iconRes;
            // A role key that AssistantClanRole does not recognise, or one not listed in the
            // switch, gets icon resource 0 and a debug log line.
            AssistantClanRole _role = AssistantClanRole.from(role);
            if (_role == null) {
                ErrorLogger.debug("getClanRoleImageRes return 0");
                iconRes = 0;
            } else
                switch (_role) {
                case LEADER:
                    iconRes = R.drawable.leader;
                    break;
                case VICE_LEADER:
                    iconRes = R.drawable.vice_leader;
                    break;
                case PERSONNEL_OFFICER:
                    iconRes = R.drawable.personnel_officer;
                    break;
                case DIPLOMAT:
                    iconRes = R.drawable.commander;
                    break;
                case TREASURER:
                    iconRes = R.drawable.diplomat;
                    break;
                case RECRUITER:
                    iconRes = R.drawable.treasurer;
                    break;
                case COMMANDER:
                    iconRes = R.drawable.recruiter;
                    break;
                case JUNIOR_OFFICER:
                    iconRes = R.drawable.junior_officer;
                    break;
                case PRIVATE:
                    iconRes = R.drawable.private2;
                    break;
                case RECRUIT:
                    iconRes = R.drawable.recruit;
                    break;
                case RESERVIST:
                    iconRes = R.drawable.reservist;
                    break;
                default:
                    ErrorLogger.debug("getClanRoleImageRes return 0");
                    iconRes = 0;
                }
            // Every list here is non-empty, so the group title is the first member's localized
            // role name.
            String roleI18n = values.size() > 0 ? values.get(0).getRoleI18n() : "";
            addOrUpdateGroup(new RoleGroupItem(this, role, iconRes, roleI18n, buildMemberItems(values, accounts)));
        }
    }

    /**
     * Creates one MemberItem per member, in the order of the source list. accounts may be null,
     * and then no member gets a statistic.
     */
    private List<MemberItem> buildMemberItems(List<ClanMember> source, Map<Long, WotAccount> accounts) {
        List<MemberItem> memberItems = new ArrayList<MemberItem>();
        for (ClanMember member : source) {
            CharSequence stat = null;
            WotAccount account = accounts != null ? accounts.get(member.getAccountId()) : null;
            // createdAt is taken as seconds and multiplied by 1000 to get milliseconds. Whole days
            // are rounded down, so a member who joined 10 days and 23 hours ago shows 10 days.
            String formatClanDays = FormatUtils.formatClanDays(context, 
                    DateUtils2.daysBetween(new Date(member.getCreatedAt() * 1000L), new Date(), RoundingType.FLOOR));
            // Battles and wins stay null when the member has no entry in accounts.
            Integer battles = account != null ? account.getStatistics().getAllStatistic().getBattles() : null;
            Integer wins = account != null ? account.getStatistics().getAllStatistic().getWins() : null;
            
            // The statistic is built only when both counts are present; otherwise the item's stat
            // is null and the row hides it.
            if (battles != null && wins != null) {
                stat = statsFormatter.formatValueWithMode(wins, battles, ValueMode.BATTLES, R.color.default_color_15);
            }
            memberItems.add(new MemberItem(member.getAccountId(), member.getAccountName(), member.getRoleI18n(), formatClanDays, stat));
        }
        return memberItems;
    }
    
    /**
     * One holder type serves both row kinds. Group rows fill the first four fields and child rows
     * fill the last three.
     */
    private static class MemberViewHolder {
        TextView    groupTitle;
        TextView    groupCount;
        View        divider;
        ImageView   groupIcon;
        
        TextView    memberName;
        TextView    memberDate;
        TextView    memberStat;
    }
    
    @Override
    public final View createGroupView(int position, View view, ViewGroup parent) {
        MemberViewHolder holder;
        
        // A holder is created only when a row is newly inflated. A recycled view brings back its
        // holder through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_group_item_clan_membership, parent, false);
            holder = new MemberViewHolder();
            holder.groupTitle = (TextView) view.findViewById(R.id.title);
            holder.groupCount = (TextView) view.findViewById(R.id.group_count);
            holder.divider = view.findViewById(R.id.divider);
            holder.groupIcon = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (MemberViewHolder) view.getTag();
        }
        
        // The first group hides its divider, so no line is drawn above the top of the list.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        
        RoleGroupItem item = (RoleGroupItem) getItem(position);
        if (item != null) {
            holder.groupTitle.setText(item.title);
            holder.groupIcon.setImageResource(item.iconRes);
            // The count is shown only for more than one member. A group of 1 shows blank and a
            // group of 4 shows "4".
            int count = item.children.size();
            if (count > 1) {
                holder.groupCount.setText(String.valueOf(count));
            } else {
                holder.groupCount.setText("");
            }
        }
        
        return view;
    }

    @Override
    public final boolean isGroupClickable() {
        return false;
    }

    @Override
    public final int getIndicatorId() {
        return R.id.group_indicator;
    }

    @Override
    public final View createChildView(int position, View view, ViewGroup parent) {
        // A recycled child view is expected to carry a child-row holder in its tag. Only a fresh
        // inflate sets the tag here.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_clan_membership, parent, false);
            MemberViewHolder holder = new MemberViewHolder();
            holder.memberName = (TextView) view.findViewById(R.id.name);
            holder.memberDate = (TextView) view.findViewById(R.id.clan_entry_date);
            holder.memberStat = (TextView) view.findViewById(R.id.member_stat);
            view.setTag(holder);
        }
        
        // The height is set on every bind, because a recycled row may have had the other height
        // before.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int nextPos = position + 1;
        // A row gets doubleItemHeight when the next row exists and has view type 1, which is the
        // type RoleGroupItem reports while the adapter is not empty. The last row always gets
        // itemHeight.
        if (nextPos < getCount() && getItemViewType(nextPos) == 1) {
            layoutParams.height = doubleItemHeight;
        } else {
            layoutParams.height = itemHeight;
        }
        MemberViewHolder holder = (MemberViewHolder) view.getTag();
        MemberItem item = (MemberItem) getItem(position);
        if (item != null) {
            holder.memberName.setText(item.accountName);
            // The text style is set on every bind, so a recycled row does not keep the gold style
            // from the current account's row.
            holder.memberName.setTextAppearance(context,
                    currentAccountId == item.accountId ? R.style.DefaultTextAppearance3_gold : R.style.DefaultTextAppearance3);
            holder.memberDate.setText(item.entryDate);
            // Visibility is reset in both branches, so a recycled row never shows an earlier
            // member's statistic.
            if (item.stat != null) {
                holder.memberStat.setText(item.stat);
                holder.memberStat.setVisibility(View.VISIBLE);
            } else {
                holder.memberStat.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public final int getCustomViewTypeCount() {
        return 3;
    }
}
