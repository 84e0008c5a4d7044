/*
 * Two-level list of clan ratings. Each group is a rating field (RankGroup), and its children are
 * the clans ranked in that field (ClanRow), followed by one extra footer child linking to the
 * top-100 view for that field. Groups and children are kept in maps keyed by group position, which
 * ClanListLoadedAction fills together from ratingsByField and clansById before notifying the
 * adapter. Clan rows with a known clan forward taps to clanClickListener, and footers forward the
 * group's field to rankClickListener.
 */
package net.galderex.mobile.screens.clansratings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.favorites.ClanClickListener;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRankField;
import wgn.api.wotobject.clanratings.ClanRatings;

/**
 * Адаптер списка рейтингов кланов. 1 уровень - поле рейтинга, 2 уровень рейтинг
 * клана
 *
 */
public final class ClanRatingsExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    private LayoutInflater inflater;
    ClanClickListener clanClickListener;
    RankFieldClickListener rankClickListener;

    /**
     * Upper-cased once in the constructor and reused for every footer.
     */
    private String top100Title;

    /**
     * Keyed by group position starting at zero. Every key here must also exist in childrenByGroup,
     * since getChildrenCount reads that map without a null check.
     */
    final Map<Integer, RankGroup> groups = new HashMap<Integer, RankGroup>();
    final Map<Integer, List<ClanRow>> childrenByGroup = new HashMap<Integer, List<ClanRow>>();

    Map<Long, Clan> clansById = new HashMap<Long, Clan>();
    /**
     * Ratings per field that ClanListLoadedAction turns into rows once the clan map arrives.
     */
    Map<ClanRankField, List<ClanRatings>> ratingsByField = new HashMap<ClanRankField, List<ClanRatings>>();

    public ClanRatingsExpandableAdapter(Context context, ClanClickListener clanClickListener,
                                        RankFieldClickListener rankClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.clanClickListener = clanClickListener;
        this.rankClickListener = rankClickListener;

        top100Title = context.getString(R.string.gw_top_100_title).toUpperCase();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // последний элемент группы - ссылка на топ-100
        return childrenByGroup.get(groupPosition).size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for real clan rows. getChildView handles the footer index first, because
        // that index lies one past the end of the row list.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object item = getGroup(groupPosition);

        // A missing group yields a bare ImageView placeholder; the recycling check below excludes
        // such placeholders, so they are never cast to a holder.
        if (item == null) {
            return new ImageView(context);
        }

        View view = convertView;
        RatingViewHolder holder;

        if (view != null && !(view instanceof ImageView)) {
            holder = (RatingViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.list_item_clans_ratings_group, parent, false);

            holder = new RatingViewHolder((byte) 0);
            holder.rankImage = (ImageView) view.findViewById(R.id.rank_image);
            holder.rankName = (TextView) view.findViewById(R.id.rank_name);

            view.setTag(holder);
        }

        RankGroup group = (RankGroup) item;
        holder.rankImage.setImageResource(group.imageResId);
        holder.rankName.setText(group.name);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view;
        // The footer is inflated fresh on each call and is never reused as a clan row.
        if (isLastChild) {
            ClanRankField rankField = groups.get(groupPosition).rankField;
            view = inflater.inflate(R.layout.list_item_clans_ratings_footer, parent, false);

            TextView top100View = (TextView) view.findViewById(R.id.top_100);
            top100View.setText(top100Title);
            top100View.setOnClickListener(new FooterClickListener(this, rankField));

            // Only the footer of the last group shows the bottom margin view.
            if (groupPosition == getGroupCount() - 1) {
                view.findViewById(R.id.margin).setVisibility(View.VISIBLE);
            }

            // A null tag makes the footer fail the getTag() != null test below. If it comes back
            // as convertView for a clan row, a new row view is inflated instead of casting it.
            view.setTag(null);
        } else {
            ClanRow row = (ClanRow) getChild(groupPosition, childPosition);

            View v = convertView;
            RatingViewHolder holder;
            if (v != null && v.getTag() != null) {
                holder = (RatingViewHolder) v.getTag();
            } else {
                v = inflater.inflate(R.layout.list_item_clans_ratings, parent, false);

                holder = new RatingViewHolder((byte) 0);
                holder.position = (TextView) v.findViewById(R.id.position);
                holder.clanInfo = (TextView) v.findViewById(R.id.clan_info);
                holder.icon = (ImageView) v.findViewById(R.id.icon);
                holder.clanAdditionalInfo = (TextView) v.findViewById(R.id.clan_additional_info);
                holder.value = (TextView) v.findViewById(R.id.value);

                v.setTag(holder);
            }

            // Rank numbers are one-based: child 0 shows "1" and child 9 shows "10".
            holder.position.setText(String.valueOf(childPosition + 1));

            holder.clanInfo.setText(row.title);
            holder.value.setText(row.ratingText);

            // Null member text marks a clan without a name (see ClanRow), drawn as a row that
            // cannot be clicked and shows the fallback emblem.
            if (row.membersText != null) {
                holder.clanAdditionalInfo.setText(row.membersText);
                holder.clanAdditionalInfo.setVisibility(View.VISIBLE);
                String imageUrl = row.emblemUrl;
                // A null emblem URL loads the fallback drawable directly; otherwise that drawable
                // is passed to the loader along with the URL.
                if (imageUrl != null) {
                    net.galderex.mobile.util.image.ImageLoader.load(imageUrl, holder.icon, R.drawable.ic_no_clan);
                } else {
                    net.galderex.mobile.util.image.ImageLoader.load(R.drawable.ic_no_clan, holder.icon);
                }

                Clan clan = clansById.get(row.clanId);
                if (clan != null) {
                    v.setOnClickListener(new ClanRowClickListener(this, clan));
                }

                v.setBackgroundResource(R.drawable.selector_list_item);
            } else {
                holder.clanAdditionalInfo.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.ic_no_clan);
                v.setClickable(false);
                v.setBackgroundResource(android.R.color.transparent);
            }

            view = v;
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
