/*
 * Binds a list of best-clan rows, each a ClanRatingItem held in items, to recycled row views for
 * an Android list. getView reuses a ClanViewHolder stored in the view tag. It then switches each
 * optional part of the row on or off from the item's fields: a place badge or a place number, the
 * place and value deltas, the clan's member line and emblem, and a divider after the first three
 * rows. Rows with member text become clickable and get a listener built with the matching clan
 * from clansById; rows without it are drawn as plain entries that cannot be clicked.
 */
package net.galderex.mobile.screens.clansratings;

import android.content.Context;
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

import net.galderex.mobile.screens.favorites.ClanClickListener;
import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.clanratings.ClanRatings;

/**
 * Адаптер списка лучших кланов.
 *
 */
public final class BestClansAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    StatFormatter imageLoader;
    ClanClickListener clanClickListener;

    /**
     * Rows in display order; getView reads them by position, so getCount and the list indexes
     * depend only on this list.
     */
    final List<ClanRatingItem> items = new ArrayList<ClanRatingItem>();
    /**
     * Looked up by each item's clanId while binding; a row whose clan is missing here gets no new
     * click listener.
     */
    Map<Long, Clan> clansById = new HashMap<Long, Clan>();
    List<ClanRatings> ratings = new ArrayList<ClanRatings>();
    Map<Long, ClanRatings> ratingsById = new HashMap<Long, ClanRatings>();

    public BestClansAdapter(Context context, ClanClickListener clanClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.clanClickListener = clanClickListener;

        imageLoader = new StatFormatter(context);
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
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClanRatingItem item = items.get(position);

        View view = convertView;
        ClanViewHolder holder;

        // A convertView without a holder tag is inflated anew instead of being cast, so the holder
        // is only read from views this method built.
        if (view != null && view.getTag() != null) {
            holder = (ClanViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.list_item_best_clans, parent, false);

            holder = new ClanViewHolder((byte) 0);
            // Holder names do not follow the layout ids. valueView shows the place number from id
            // place, placeView shows member text from clan_additional_info, valueDeltaView shows
            // the value from id value, deltaIconView shows the value delta, and rootView is the
            // big divider.
            holder.emblemView = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.clan_info);
            holder.placeView = (TextView) view.findViewById(R.id.clan_additional_info);
            holder.placeIconView = (ImageView) view.findViewById(R.id.place_badge);
            holder.valueView = (TextView) view.findViewById(R.id.place);
            holder.placeDeltaView = (TextView) view.findViewById(R.id.place_delta);
            holder.valueDeltaView = (TextView) view.findViewById(R.id.value);
            holder.deltaIconView = (TextView) view.findViewById(R.id.value_delta);

            holder.rootView = view.findViewById(R.id.divider_big);

            view.setTag(holder);
        }

        // A positive placeIcon resource id replaces the numeric place with a badge; zero or less
        // falls back to the place text. Each branch sets both visibilities because a recycled view
        // keeps the state of the row it showed before.
        if (item.placeIcon > 0) {
            holder.valueView.setVisibility(View.GONE);
            holder.placeIconView.setVisibility(View.VISIBLE);
            holder.placeIconView.setImageResource(item.placeIcon);
        } else {
            holder.valueView.setVisibility(View.VISIBLE);
            holder.placeIconView.setVisibility(View.GONE);
            holder.valueView.setText(item.place);
        }

        if (item.placeDelta != null) {
            holder.placeDeltaView.setVisibility(View.VISIBLE);
            holder.placeDeltaView.setText(item.placeDelta);
        } else {
            holder.placeDeltaView.setVisibility(View.GONE);
        }

        holder.valueDeltaView.setText(item.value);
        if (item.valueDelta != null) {
            holder.deltaIconView.setVisibility(View.VISIBLE);
            holder.deltaIconView.setText(item.valueDelta);
        } else {
            holder.deltaIconView.setVisibility(View.GONE);
        }

        // разделитель после первой тройки кланов
        if (position == 2 && getCount() > 3) {
            // Shown only under the third row (index 2) and only when a fourth row follows; with
            // exactly three items no divider appears.
            holder.rootView.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setVisibility(View.GONE);
        }

        holder.nameView.setText(item.name);
        holder.valueDeltaView.setText(item.value);

        // Member text marks a row with a known clan; without it the row gets the fallback emblem,
        // no member line and a transparent, non-clickable background.
        if (item.membersText != null) {
            holder.placeView.setText(item.membersText);
            holder.placeView.setVisibility(View.VISIBLE);

            String imageUrl = item.emblemUrl;
            // A null or empty emblem URL loads the fallback drawable directly; otherwise that
            // drawable is passed to the loader together with the URL.
            if (imageUrl == null || imageUrl.isEmpty()) {
                net.galderex.mobile.util.image.ImageLoader.load(R.drawable.ic_no_clan, holder.emblemView);
            } else {
                net.galderex.mobile.util.image.ImageLoader.load(imageUrl, holder.emblemView, R.drawable.ic_no_clan);
            }

            Clan clan = clansById.get(item.clanId);
            if (clan != null) {
                view.setOnClickListener(new ClanClickListener2(this, clan));
            }
            view.setBackgroundResource(R.drawable.selector_list_item);
        } else {
            holder.placeView.setVisibility(View.GONE);
            holder.emblemView.setImageResource(R.drawable.ic_no_clan);
            view.setClickable(false);
            view.setBackgroundResource(android.R.color.transparent);
        }

        return view;
    }
}
