/*
 * Binds favorite clans to list rows. The adapter owns the clans list and a ratings map, and it
 * shares the caller's favoriteIds set by reference. The row click and favorite toggle listeners
 * read and change these package-private fields directly. getView reuses rows through
 * ClanViewHolder tags and fills in the clan text, member count, emblem, win rate and favorite
 * button. setClans refreshes the list itself, but sortBy and setRatings change data without
 * notifying, so callers must refresh the list afterwards.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.galderex.mobile.AssistantApp;
import net.galderex.mobile.util.DeviceUtils;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.StatFormatter;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;

/**
 * List view adapter for favorites clan list.
 */
public final class ClanListAdapter extends BaseAdapter {
    /**
     * Listener notified when the list of favorite clans changes.
     */
    FavoriteClansChangedListener changeListener;

    /**
     * Listener for clan row clicks.
     */
    ClanClickListener clickListener;

    /**
     * Favorite clans ids.
     */
    Set<Long> favoriteIds;

    /**
     * Clan list holder.
     */
    final List<Clan> clans = new ArrayList<>();

    private LayoutInflater inflater;

    private int emblemSize;
    
    private final String clanPersonnelLabel;

    private final StatFormatter percentFormatter;
    
    /**
     * Win rate per clan id as a fraction from 0 to 1, from ClanStatsMapper; getView multiplies by
     * 100, so 0.52 reaches formatPercentFloat as 52.0.
     */
    private final Map<Long, Float> ratings = new HashMap<Long, Float>();

    /**
     * Clan id for which the favorite button is hidden.
     */
    private long currentUserId;
    
    /**
     * Account whose favorites the add and remove threads write.
     */
    long accountId;

    /**
     * When true, unfavoriting removes the row and notifies changeListener; when false the row
     * stays and only its button is deselected.
     */
    boolean removeOnUnfavorite = true;

    public ClanListAdapter(Context context, ClanClickListener clickListener, FavoriteClansChangedListener changeListener,
            long currentUserId, Set<Long> favoriteIds, long accountId) {
        this.clickListener = clickListener;
        this.changeListener = changeListener;
        this.currentUserId = currentUserId;
        this.favoriteIds = favoriteIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emblemSize = (int) DeviceUtils.dpToPx(context.getResources().getDimension(R.dimen.default_clan_emblem_size));
        clanPersonnelLabel = context.getString(R.string.clan_personnel);
        percentFormatter = new StatFormatter(context);
        this.accountId = accountId;
    }

    /**
     * Sorts the clans in place; a null order leaves them unchanged.
     */
    public final void sortBy(ClanSortOrder sorting) {
        ClanSorter.sortClans(clans, sorting);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClanViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_favorite_clan, parent, false);
            holder = new ClanViewHolder();
            holder.clanInfo = (TextView) convertView.findViewById(R.id.clan_info);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.favoriteButton = convertView.findViewById(R.id.favorite_button);
            holder.militaryText = (TextView) convertView.findViewById(R.id.military);
            holder.additionalText = (TextView) convertView.findViewById(R.id.additional);
            convertView.setTag(holder);
        } else {
            holder = (ClanViewHolder) convertView.getTag();
        }

        // Init row fields
        Clan clan = (Clan) getItem(position);

        Context context = AssistantApp.getContext();
        Resources resources = context.getResources();
        int colorDefault = resources.getColor(R.color.default_color);
        int colorNameHighlighted = resources.getColor(R.color.favorite_list_clan_name);
        CharSequence clanInfo = FormatUtils.formatClanFull(context, clan, colorDefault, colorNameHighlighted);
        holder.clanInfo.setText(clanInfo);

        holder.militaryText.setText(FormatUtils.formatMembersAndProvinces(context, clan.getMembersCount(), null));

        // A clan with no emblems, or with a null or empty large emblem URL, shows the no-clan
        // drawable, which is also the loader's fallback.
        String emblem = clan.getEmblems() != null ? clan.getEmblems().getLarge() : null;

        if (emblem != null && !emblem.isEmpty()) {
            ImageLoader.load(emblem, holder.icon, R.drawable.ic_no_clan);
        } else {
            holder.icon.setImageResource(R.drawable.ic_no_clan);
        }

        final long clanId = clan.getClanId();
        // A new listener on each bind, so a recycled row reports the clan it now shows.
        convertView.setOnClickListener(new ClanRowClickListener(this, clan));

        // With no rating, for example before statistics load or after a failed load, the text is
        // cleared so a recycled row shows no stale value.
        if (ratings.get(clanId) != null) {
            final float rating = ratings.get(clanId) * 100.0f;
            holder.additionalText.setText(percentFormatter.formatPercentFloat(rating));
        } else {
            holder.additionalText.setText("");
        }

        // Favorite toggle button
        if (clanId != currentUserId) {
            // Only clans other than currentUserId get a working star, selected when the id is in
            // favoriteIds.
            holder.favoriteButton.setVisibility(View.VISIBLE);
            holder.favoriteButton.setSelected(favoriteIds.contains(clanId));
            holder.favoriteButton.setOnClickListener(new FavoriteToggleListener(this, clanId, clan, holder));
        } else {
            // INVISIBLE keeps the button's space, so this row lines up with the others.
            holder.favoriteButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        return clans.size();
    }

    @Override
    public final Object getItem(int position) {
        return clans.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever the list is sorted.
        return position;
    }

    /**
     * Copies data and treats null as empty, drops every null entry, then invalidates the list.
     */
    public final void setClans(final List<Clan> data) {
        clans.clear();
        if (data != null) {
            clans.addAll(data);
        }
        clans.removeAll(Collections.singleton(null));
        notifyDataSetInvalidated();
    }

    /**
     * Replaces ratings with a copy of data, and null clears them; no notification is sent.
     */
    public final void setRatings(final Map<Long, Float> data) {
        ratings.clear();
        if (data != null) {
            ratings.putAll(data);
        }
    }

}
