/*
 * List adapter that shows one row per rank field present in an account's ratings. setRatings
 * rebuilds the RankItem rows, and getView binds them to recycled views through a ViewHolder. Each
 * row's click goes through a RankClickListener to the OnRankClickListener given at construction.
 * Rows read context and formatter from this adapter.
 */
package net.galderex.mobile.screens.ratings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.AccountRatings;
import wgn.api.wotobject.RatingContainer;
import wgn.api.wotobject.RatingsType;

public final class RatingsAdapter extends BaseAdapter {
    /**
     * Rows are replaced wholesale by setRatings or emptied by clearRanks; positions index straight
     * into this list.
     */
    List<RankItem> rows = new ArrayList<RankItem>();
    Context context;
    private LayoutInflater inflater;
    /**
     * May be null; RankClickListener checks it before calling.
     */
    OnRankClickListener listener;
    StatFormatter formatter;

    public RatingsAdapter(Context context, OnRankClickListener onRankClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = onRankClickListener;
        formatter = new StatFormatter(context);
    }

    /**
     * Rows follow RankField declaration order, not the order of the map. Fields with no container
     * under their JSON key get no row, so a map holding only two known keys yields two rows.
     */
    public final void setRatings(AccountRatings ratings) {
        rows.clear();
        Map<String, RatingContainer> containerMap = ratings.getRatingContainers();
        for (RatingsType.RankField rf : RatingsType.RankField.values()) {
            RatingContainer container = containerMap.get(rf.getJsonKey());
            if (container != null) {
                rows.add(new RankItem(this, rf, container));
            }
        }
        notifyDataSetChanged();
    }

    public final void clearRanks() {
        rows.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return rows.size();
    }

    @Override
    public final Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setRatings calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup root) {
        RankItem row = rows.get(position);
        ViewHolder vh;
        // A new view is inflated and its child views are cached in a ViewHolder tag only once.
        // Recycled views reuse the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_clan_ratings, root, false);
            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.rank_image);
            vh.name = (TextView) convertView.findViewById(R.id.rank_name);
            vh.shortName = (TextView) convertView.findViewById(R.id.rank_short_name);
            vh.place = (TextView) convertView.findViewById(R.id.place);
            vh.value = (TextView) convertView.findViewById(R.id.value);
            vh.delta = (TextView) convertView.findViewById(R.id.delta);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.icon.setImageResource(row.iconRes);
        vh.name.setText(row.name);
        vh.shortName.setText(row.shortName);
        vh.place.setText(row.place);
        vh.value.setText(row.value);
        vh.delta.setText(row.delta);
        // The place is hidden when the player has no rank in this field
        vh.place.setVisibility(row.place != null ? View.VISIBLE : View.GONE);
        // The listener is set on every bind because a recycled view may have shown another row
        // before.
        convertView.setOnClickListener(new RankClickListener(this, row));
        return convertView;
    }
}
