/*
 * List adapter for the friend rows. setFriends copies a list of FriendEntry objects, and getView
 * binds each one into a recycled row through a FriendViewHolder, showing rank, name, win
 * percentage, battles, last seen and clan emblem. The constructor also sets the static calendar
 * and current year that FriendEntry reads when it formats last-seen dates. That makes constructing
 * an adapter a precondition for building entries.
 */
package net.galderex.mobile.screens.vehicledetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

public final class FriendsAdapter extends BaseAdapter {
    /**
     * The adapter's own copy, replaced as a whole by setFriends.
     */
    private final List<FriendEntry> items = new ArrayList<FriendEntry>();
    private LayoutInflater inflater;
    /**
     * A second account id, package-visible and set from outside. Its row gets the same highlighted
     * background as playerId.
     */
    long currentAccountId;
    /**
     * The viewing player's id. Its row gets gold name text and the highlighted background.
     */
    private long playerId;
    private int emblemSize;

    //Date formatters
    static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * These formats and the calendar are static and shared with FriendEntry. They are used only to
     * build last-seen strings.
     */
    static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM");
    static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMM yyyy");
    static Calendar calendar;
    /**
     * Set from the calendar when an adapter is constructed. Dates in this year omit the year in
     * FriendEntry.
     */
    static int currentYear;

    static int defaultColor;

    public FriendsAdapter(Context c, long accountId) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        playerId = accountId;
        emblemSize = (int) c.getResources().getDimension(R.dimen.default_clan_emblem_size);

        // Every construction overwrites these statics, so the newest adapter's context and time
        // win.
        defaultColor = c.getResources().getColor(R.color.default_color_11);
        calendar = Calendar.getInstance();
        currentYear =  calendar.get(Calendar.YEAR);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they change whenever setFriends reorders the list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        FriendEntry entry = items.get(i);
        FriendViewHolder holder;
        // A null view means a fresh inflate with its holder stored as the tag. Otherwise the
        // recycled row's holder is reused.
        if (view == null) {
            rowView = inflater.inflate(R.layout.list_item_vehicle_details_friend, viewGroup, false);
            holder = new FriendViewHolder();

            holder.rank = (TextView) rowView.findViewById(R.id.counter);
            holder.emblem = (ImageView) rowView.findViewById(R.id.image);
            holder.playerName = (TextView) rowView.findViewById(R.id.player_name);
            holder.clanName = (TextView) rowView.findViewById(R.id.clan_name);
            holder.winPercent = (TextView) rowView.findViewById(R.id.win_perc);
            holder.battles = (TextView) rowView.findViewById(R.id.battles);

            rowView.setTag(holder);
        } else {
            holder = (FriendViewHolder) rowView.getTag();
        }

        // Rank is the display position plus one, so it follows the current sort order rather than
        // anything stored in the entry.
        holder.rank.setText(String.valueOf(i + 1));
        holder.playerName.setText(entry.displayName);
        // The text appearance is set on every bind, so a recycled row formerly showing the player
        // loses its gold style.
        holder.playerName.setTextAppearance(holder.playerName.getContext(),
                playerId == entry.accountId ? R.style.DefaultTextAppearance3_gold
                        : R.style.DefaultTextAppearance3);

        holder.winPercent.setText(entry.winPercentText);
        holder.battles.setText(entry.battlesText);

        // The clan-name view holds the last-seen text. Visibility is reset on each bind because
        // rows are recycled.
        if (entry.lastSeenText != null) {
            holder.clanName.setVisibility(View.VISIBLE);
            holder.clanName.setText(entry.lastSeenText);
        } else {
            holder.clanName.setVisibility(View.GONE);
        }

        // A null emblem sets the placeholder directly, which also clears an emblem left by a
        // recycled row.
        if (entry.clanEmblem != null) {
            ImageLoader.load(entry.clanEmblem, holder.emblem, R.drawable.ic_no_clan, emblemSize, emblemSize);
        } else {
            holder.emblem.setImageResource(R.drawable.ic_no_clan);
        }

        // Either the player or currentAccountId gets the current-player selector. Every other row
        // gets the plain one.
        if (entry.accountId == playerId || entry.accountId == currentAccountId) {
            rowView.setBackgroundResource(R.drawable.selector_current_player);
        } else {
            rowView.setBackgroundResource(R.drawable.selector_list_item);
        }

        return rowView;
    }

    /**
     * Clears before copying, so the caller's list is not kept and later changes to it do not show
     * until the next call.
     */
    public void setFriends(List<FriendEntry> entries) {
        items.clear();
        items.addAll(entries);
        notifyDataSetChanged();
    }

}
