/*
 * Backs a list of a clan's rank fields, one row per ClanRankItem, showing icon, name, place, value
 * and delta. Rows reuse recycled views through a RankViewHolder kept in the view tag. Each row
 * forwards clicks to the ClanRankFieldListener with that row's field.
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
import java.util.List;

import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

public final class ClanRankAdapter extends BaseAdapter {
    /**
     * Holds the application context, not the context passed to the constructor.
     */
    Context context;

    /**
     * Package-private and only read here; after changing it, callers must call
     * notifyDataSetChanged for the list to redraw.
     */
    List<ClanRankItem> items = new ArrayList<>();

    StatFormatter textStyler;

    ClanRankFieldListener listener;

    private LayoutInflater inflater;

    public ClanRankAdapter(Context context, ClanRankFieldListener listener) {
        this.context = context.getApplicationContext();
        textStyler = new StatFormatter(context.getApplicationContext());
        // The inflater uses the given context rather than the application context, so inflated
        // rows take that context's theme.
        inflater = LayoutInflater.from(context);
        this.listener = listener;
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
        // Positions double as ids, so ids do not stay stable when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClanRankItem item = items.get(position);
        RankViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder caches its five
        // child views so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_clan_ratings, parent, false);
            viewHolder = new RankViewHolder((byte) 0);
            viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_image);
            viewHolder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
            viewHolder.place = (TextView) convertView.findViewById(R.id.place);
            viewHolder.value = (TextView) convertView.findViewById(R.id.value);
            viewHolder.delta = (TextView) convertView.findViewById(R.id.delta);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankViewHolder) convertView.getTag();
        }

        viewHolder.rankIcon.setImageResource(item.iconRes);
        viewHolder.rankName.setText(item.name);
        viewHolder.place.setText(item.place);
        viewHolder.value.setText(item.value);
        viewHolder.delta.setText(item.delta);
        // A new listener is set on each bind because a recycled view may have shown a different
        // item.
        convertView.setOnClickListener(new RankItemClickListener(this, item));

        return convertView;
    }
}
