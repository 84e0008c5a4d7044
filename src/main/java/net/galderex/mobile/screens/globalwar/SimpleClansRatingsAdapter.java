/*
 * Supplies rows for a clan ratings list. Callers fill the ratings, clansById and provincesByClan
 * fields and then call updateItems. That call rebuilds the row items in the order of the ratings
 * list and notifies the list view. getView then fills new or recycled rows from those items. Rows
 * for named clans show counts and an emblem and report clicks to the listener, while disbanded
 * clans get a plain row that cannot be clicked.
 */
package net.galderex.mobile.screens.globalwar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.favorites.ClanClickListener;
import net.galderex.mobile.util.ResourceMapper;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRatings;
import wgn.api.wotobject.gm20.GM2ClanProvince;

public final class SimpleClansRatingsAdapter extends BaseAdapter {
    // basic data
    private List<ClanRatingItem> items = new ArrayList<ClanRatingItem>();

    /**
     * Row order follows this list. A rating whose clan id has no entry in clansById gets no row at
     * all.
     */
    List<ClanRatings> ratings = new ArrayList<ClanRatings>();
    Map<Long, Clan> clansById = new HashMap<Long, Clan>();
    /**
     * Read by ClanRatingItem, where a missing clan id counts as zero provinces.
     */
    Map<Long, List<GM2ClanProvince>> provincesByClan = new HashMap<Long, List<GM2ClanProvince>>();

    /**
     * Also read by ClanRatingItem for resources and formatting.
     */
    Context context;

    // view components
    private LayoutInflater inflater;
    private ClanClickListener listener;

    SimpleClansRatingsAdapter(Context context, ClanClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Must run after the maps and ratings are filled. Clearing first makes a repeated call replace
     * the rows instead of appending to them.
     */
    public void updateItems() {
        items.clear();
        for (ClanRatings cr : ratings) {
            Clan clan = clansById.get(cr.getClanId());
            if (clan != null) {
                ClanRatingItem item = new ClanRatingItem(this,
                        clan,
                        cr.getRating());
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever updateItems changes the row
        // set.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClanRatingItem item = items.get(position);
        SimpleClansRatingsAdapter$ViewHolder holder;

        // A recycled view without a holder tag is inflated anew rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_item_clans_ratings2, parent, false);
            holder = new SimpleClansRatingsAdapter$ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SimpleClansRatingsAdapter$ViewHolder) convertView.getTag();
        }

        // The badge image depends only on the row position.
        holder.positionImageView.setImageResource(ResourceMapper.getTopBadgeImageRes(position));
        holder.clanInfo.setText(item.title);
        holder.valueTextView.setText(item.rating);

        // Only named clans set these counts, so a disbanded clan leaves both null and takes the
        // plain branch below.
        if (item.membersCount != null || item.provincesCount != null) {
            holder.additionalClanInfo.setVisibility(View.VISIBLE);

            if (item.membersCount != null) {
                holder.membersCountTextView.setText(item.membersCount);
            }

            if (item.provincesCount != null) {
                holder.provincesCountTextView.setText(item.provincesCount);
            }
            String emblemUrl = item.emblemUrl;
            if (emblemUrl != null && !emblemUrl.isEmpty()) {
                ImageLoader.load(emblemUrl, holder.clanIcon, R.drawable.ic_no_clan);
            } else {
                holder.clanIcon.setImageResource(R.drawable.ic_no_clan);
            }
            // Looks the clan up again by id so that the click reports the entry currently in
            // clansById.
            Clan clan = clansById.get(item.clanId);
            if (clan != null) {
                convertView.setOnClickListener((View v) -> handleClanClick(clan, v));
            }
            convertView.setBackgroundResource(R.drawable.item_selector);
        } else {
            holder.additionalClanInfo.setVisibility(View.GONE);
            holder.clanIcon.setImageResource(R.drawable.ic_no_clan);
            convertView.setClickable(false);
            // A transparent background replaces the pressed-state selector that clickable rows
            // use.
            convertView.setBackgroundResource(android.R.color.transparent);
        }

        return convertView;
    }

    /**
     * Passes the clan to the listener given in the constructor. The view argument is not needed.
     */
    private void handleClanClick(Clan clan, View v) {
        listener.onClanClick(clan);
    }
}
