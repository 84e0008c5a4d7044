package net.galderex.mobile.screens.ladders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Ladder;

/**
 * List of ladders (teams): emblem, name with tag, member count and a favorite mark. In search mode
 * while favorites are shown, a last row offers to search the API for the typed text.
 */
final class LadderListAdapter extends BaseAdapter {

    /**
     * ListView recycles ladder rows and the search row apart; getViewTypeCount must return the
     * number of these types.
     */
    private static final int TYPE_LADDER = 0;
    private static final int TYPE_SEARCH = 1;

    private final LayoutInflater inflater;
    private final LadderSelectionListener selectionListener;
    private final LadderItemListener itemListener;

    final List<Ladder> ladders = new ArrayList<Ladder>();
    /**
     * The set given to the constructor is kept, not copied, so changes its owner makes show on the
     * next redraw.
     */
    Set<Long> favoriteIds;
    /**
     * True while the list shows the favorite ladders rather than API results.
     */
    boolean favoritesMode;
    /**
     * True on the search screen.
     */
    boolean searchMode;
    SearchClickListener searchClickListener;

    LadderListAdapter(Context context, LadderSelectionListener selectionListener, LadderItemListener itemListener,
            Set<Long> favoriteIds) {
        this.inflater = LayoutInflater.from(context);
        this.selectionListener = selectionListener;
        this.itemListener = itemListener;
        // A null set becomes an empty one, so contains never needs a null check.
        this.favoriteIds = favoriteIds != null ? favoriteIds : new HashSet<Long>();
    }

    void setLadders(List<Ladder> list) {
        ladders.clear();
        if (list != null) {
            ladders.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * In favorites mode, drops the ladders that are no longer favorites.
     */
    void updateFavorites() {
        // Only the plain favorites list drops entries; search results keep ladders that are no
        // longer favorites. No redraw happens here, so the caller must notify the list.
        if (favoritesMode && !searchMode) {
            List<Ladder> kept = new ArrayList<Ladder>();
            for (Ladder ladder : ladders) {
                if (favoriteIds.contains(ladder.getTeamId())) {
                    kept.add(ladder);
                }
            }
            ladders.clear();
            ladders.addAll(kept);
        }
    }

    /**
     * The search row needs a listener, because tapping it calls searchClickListener directly.
     */
    private boolean hasSearchRow() {
        return searchMode && favoritesMode && searchClickListener != null;
    }

    @Override
    public int getCount() {
        // In search mode 3 favorites give 4 rows, the last one being the search row.
        return ladders.size() + (hasSearchRow() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The search row has no ladder, so null is returned for it.
        return position < ladders.size() ? ladders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the ladders is the search row.
        return position < ladders.size() ? TYPE_LADDER : TYPE_SEARCH;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SEARCH) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_ladder_search, parent, false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchClickListener.onSearchClicked();
                }
            });
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_ladder, parent, false);
        }
        final Ladder ladder = ladders.get(position);
        // An empty or missing tag shows the plain name; tag ABC gives "[ABC] " before the name.
        String tag = ladder.getTag();
        ((TextView) convertView.findViewById(R.id.name)).setText(
                tag == null || tag.length() == 0 ? ladder.getName() : "[" + tag + "] " + ladder.getName());
        ((TextView) convertView.findViewById(R.id.members_count)).setText(String.valueOf(ladder.getMembersCount()));
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // Without an emblem URL the placeholder is set directly, so a recycled row never keeps an
        // old emblem.
        String emblem = ladder.getLadderEmblems() != null ? ladder.getLadderEmblems().getLargeEmblem() : null;
        if (emblem != null && emblem.length() > 0) {
            ImageLoader.load(emblem, icon, R.drawable.ic_no_clan);
        } else {
            icon.setImageResource(R.drawable.ic_no_clan);
        }
        ImageView favorite = (ImageView) convertView.findViewById(R.id.favorite);
        // Set on every bind because rows are recycled; the filled mark means favorite.
        favorite.setImageResource(favoriteIds.contains(ladder.getTeamId())
                ? R.drawable.ic_favorite_active : R.drawable.ic_favorite);
        // Without an item listener the click listener is cleared, so a recycled row never calls an
        // old one and a tap on the mark does nothing.
        favorite.setOnClickListener(itemListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onFavoriteClicked(ladder);
            }
        });
        // Captures this row's ladder, so a tap reports the ladder shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    selectionListener.onLadderSelected(ladder);
                }
            }
        });
        return convertView;
    }
}
