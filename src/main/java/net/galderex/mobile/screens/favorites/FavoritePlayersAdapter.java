/*
 * Backs a list view of players. setAccounts turns account objects into PlayerItem rows;
 * setClanMembers and setFavorites later enrich those rows or recompute their relations; sortBy
 * reorders them; getView binds each row to a recycled layout. Each row's relation to the user
 * (own, favorite, friend or regular) comes from the own account id and the favorite and friend id
 * sets, and it decides the row's highlight and favorite toggle. Row and star clicks are handled by
 * listener objects that read and change this adapter's package fields, so those fields are state
 * shared with them.
 */
package net.galderex.mobile.screens.favorites;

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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.fennevex.mobile.R;

import net.galderex.mobile.util.image.ImageLoader;
import net.galderex.mobile.util.StatFormatter;

import wgn.api.wotobject.account.WotAccount;
import wgn.api.wotobject.clan.ClanMember;

public final class FavoritePlayersAdapter extends BaseAdapter {

	/**
	 * Patterns for the last battle line: a time of day, a day with month for dates in the current
	 * year, and a day with month and year otherwise.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
	private final SimpleDateFormat dateYearFormat = new SimpleDateFormat("dd MMM yyyy");

	// context variables for internal use
	private final Context context;
	private LayoutInflater inflater;

	/**
	 * Reused by getView to extract a battle's year. currentYear is fixed at construction, so dates
	 * are compared with the year the adapter was created in.
	 */
	private Calendar calendar;
	private final int currentYear;

	// constants and variables for players list creation
    private final int clanEmblemSize;
    private final int colorOne;
	private final int colorTwo;
	/**
	 * Formats battle counts and win percentages in getView.
	 */
	private final StatFormatter imageLoader;

	/**
	 * Rows in display order. sortBy reorders this list in place, and FavoriteToggleListener2 may
	 * remove rows from it in removable mode.
	 */
	List<PlayerItem> items = new ArrayList<>();
	/**
	 * FavoriteToggleListener2 adds and removes ids here when a star is toggled, so the set passed
	 * in must accept changes.
	 */
	Set<Long> favoriteIds;
	private Set<Long> friendIds;
	long ownAccountId;

	OnPlayerClickListener clickListener;
	OnItemRemovedListener removeListener;

	/**
	 * When true, unfavoriting a row removes it from items right away.
	 */
	boolean removable = false;

	public FavoritePlayersAdapter(Context context, OnPlayerClickListener listener, OnItemRemovedListener removeListener, Set<Long> favoriteIds, Set<Long> friendIds, long ownAccountId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.favoriteIds = favoriteIds;
		this.friendIds = friendIds;
		clickListener = listener;
		this.removeListener = removeListener;
		this.ownAccountId = ownAccountId;
		clanEmblemSize = (int) context.getResources().getDimension(R.dimen.default_clan_emblem_size);
        colorOne = context.getResources().getColor(R.color.default_color_12);
		colorTwo = context.getResources().getColor(R.color.default_color_11);
		imageLoader = new StatFormatter(context);

		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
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
		// The position doubles as the id, so an id follows the position, not the player, after
		// sorting or reloading.
		return i;
	}

    @Override
	public View getView(int i, View convertView, ViewGroup parent) {
        // Rows are recycled. A layout is inflated and its child views are cached in a
        // PlayerViewHolder stored as the view's tag only when convertView is null; otherwise the
        // tag's holder is reused. Every view below is therefore set on both branches of each
        // check, or stale values from an earlier row would show.
        PlayerViewHolder holder;
		// create a new view
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_favorite_player, parent, false);

			// save all child views into holder
			holder = new PlayerViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.lastBattleView = (TextView) convertView.findViewById(R.id.last_battle);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicator_view);
			holder.winsView = (TextView) convertView.findViewById(R.id.wins);
			holder.battlesView = (TextView) convertView.findViewById(R.id.battles);
			holder.clanIconView = (ImageView) convertView.findViewById(R.id.clan_icon);
			convertView.setTag(holder);
		} else {
			holder = (PlayerViewHolder) convertView.getTag();
		}
		PlayerItem item = items.get(i);

		// restore default background
		convertView.setBackgroundResource(R.drawable.selector_list_item);

		// update the clan image
        if ((item.clanId != null) && (item.emblemUrl != null)) {
            // The emblem is loaded only when both a clan id and an emblem URL are present, with
            // ic_no_clan as the placeholder.
            ImageLoader.load(item.emblemUrl, holder.clanIconView, R.drawable.ic_no_clan);
        } else {
            // no clan, just show the default image
            holder.clanIconView.setImageResource(R.drawable.ic_no_clan);
        }

        // The line shows only for a positive timestamp and at least one battle.
        if (item.lastBattleTime != null && item.lastBattleTime > 0 && item.battles != null && item.battles > 0) {
            // lastBattleTime holds seconds, and multiplying by 1000L gives the milliseconds Date
            // expects: 1500000000 becomes 1500000000000.
            Date playDate = new Date(item.lastBattleTime * 1000L);
            String lastBattle = context.getString(R.string.players_timeline_at);
            String lastDate;
            calendar.setTime(playDate);
            int year = calendar.get(Calendar.YEAR);
            // Dates in the current year leave out the year. Both forms get the localized
            // players_timeline_at string and the time of day appended.
            if (currentYear == year) {
                lastDate = dateFormat.format(playDate);
            } else {
                lastDate = dateYearFormat.format(playDate);
            }
            lastDate += ", " + lastBattle + " " + timeFormat.format(playDate);
            holder.lastBattleView.setText(lastDate);
            holder.lastBattleView.setVisibility(View.VISIBLE);
        } else {
            holder.lastBattleView.setVisibility(View.GONE);
        }

		// update battles and wins
		if (item.battles != null && item.wins != null) {
			holder.battlesView.setText(imageLoader.formatLongWithUnit(item.battles, false));
			// The ratio is built from the int values of wins and battles, for example 550 wins of
			// 1000 battles; the display text comes from formatPercentRatio.
			CharSequence winRate = imageLoader.formatPercentRatio((long) item.wins.intValue(), (long) item.battles.intValue());
			holder.winsView.setText(winRate);
			holder.battlesView.setVisibility(View.VISIBLE);
			holder.winsView.setVisibility(View.VISIBLE);
		} else {
			holder.battlesView.setVisibility(View.GONE);
			holder.winsView.setVisibility(View.GONE);
		}

		// check the relation to the player
		holder.indicatorView.setOnClickListener(null);
		holder.indicatorView.setClickable(false);
		// The indicator's listener and clickability are cleared just above because a recycled view
		// may still hold a toggle from an earlier row. Only the default branch installs a new one.
		switch (item.relation) {
		// The own row gets no favorite toggle, since its listener stays cleared.
		case OWN:
			// own user is highlighted
			((View)holder.indicatorView.getParent()).setBackgroundResource(R.drawable.selector_list_item_current);
			holder.indicatorView.setImageResource(android.R.color.transparent);
			// it is gold to show it is not a regular player
			holder.nameView.setTextAppearance(context,
					R.style.DefaultTextAppearance3_gold);
			break;
		// Friends not in favorites show a friend icon and no toggle. A friend who is already a
		// favorite lands in the default branch, because getRelation checks favorites first.
		case FRIEND:
			// highlight friends in the list
			holder.indicatorView.setImageResource(R.drawable.ic_friend);
			holder.nameView.setTextAppearance(context,
					R.style.DefaultTextAppearance3);
			break;
		default:
            holder.nameView.setTextAppearance(context, R.style.DefaultTextAppearance3);
			holder.indicatorView.setImageResource(R.drawable.selector_favorite_icon);
			// The selected state mirrors whether the player is a favorite; FavoriteToggleListener2
			// flips it on click.
			holder.indicatorView.setSelected(item.relation == PlayerRelation.FAVORITE);
			holder.indicatorView.setOnClickListener(new FavoriteToggleListener2(this, item));
			break;
		}

		// set correct value
		holder.nameView.setText((item.displayName == null) ? item.nickname : item.displayName);

		// update listener
		convertView.setOnClickListener(new PlayerRowClickListener(this, item));
		return convertView;
	}

	/**
	 * Replaces the favorite set and recomputes each row's relation. It does not notify the view,
	 * so callers refresh it themselves.
	 */
	public final void setFavorites(Set<Long> favorites) {
		favoriteIds = favorites;
		for(PlayerItem item : items) {
			// favorite state may have changed
			item.relation = getRelation(item.accountId);
		}
	}

	/**
	 * Rebuilds the rows from scratch. A null list leaves the adapter empty, and null accounts are
	 * skipped. Battles and wins stay null without all-time statistics, which hides those views in
	 * getView. The account's logout time serves as the row's last battle time.
	 */
	public final void setAccounts(List<WotAccount> accounts) {
		// clean previous data
		items.clear();
		// fill list with accounts
		if (accounts != null) {
			for (WotAccount account : accounts) {
				if (account != null) {
					final long accountId = account.getAccountId();
                    Integer battlesCount = null;
                    Integer winsCount = null;
                    if (account.getStatistics().getAllStatistic() != null) {
                        battlesCount = account.getStatistics().getAllStatistic().getBattles();
                        winsCount = account.getStatistics().getAllStatistic().getWins();
                    }

					// create the player item & save it locally
					PlayerItem item = new PlayerItem(this, accountId, account.getNickname(), getRelation(accountId), battlesCount, winsCount, account.getLogoutAt());
					items.add(item);
				}
			}
		}
	}

	/**
	 * Looks up each row's member by account id. Rows without an entry get the plain nickname as
	 * their display name. The view is not notified here.
	 */
	public final void setClanMembers(Map<Long, ClanMember> clanMembers) {
		for (PlayerItem item : items) {
			ClanMember member = clanMembers.get(item.accountId);
			item.applyClanMember(context, member);
		}
	}

	/**
	 * Precedence runs own account, then favorite, then friend, then regular. For example, an id in
	 * both favoriteIds and friendIds becomes FAVORITE.
	 */
	final PlayerRelation getRelation(final long accountId) {
		return accountId == ownAccountId ? PlayerRelation.OWN :
			( favoriteIds.contains(accountId) ?
					PlayerRelation.FAVORITE :
				( friendIds.contains(accountId) ? PlayerRelation.FRIEND : PlayerRelation.REGULAR) );
	}

    /**
     * Reorders items in place; a null type leaves the order unchanged. Callers must notify the
     * view afterwards.
     */
    public final void sortBy(SortType sortType) {
        PlayersSorter.sort(items, sortType);
    }

}
