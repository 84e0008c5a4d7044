/*
 * Binds summary rows inflated from list_summary_detail, filling each row's value, icon and title
 * from its item and its delta text from a separate map looked up by the item's delta key. Items
 * and deltas live in collections the adapter owns. setItems and setDeltas clear and refill them,
 * and a null argument leaves them empty.
 */
package net.galderex.mobile.screens.profile.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fennevex.mobile.R;

public final class SummaryDetailAdapter extends RecyclerView.Adapter<SummaryViewHolder> {

    private final List<SummaryDetailItem> items = new ArrayList<>();
    private final Map<Integer, CharSequence> deltas = new HashMap<>();

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        SummaryDetailItem item = items.get(position);
        holder.value.setText(item.valueText);
        holder.icon.setImageResource(item.iconRes);
        holder.title.setText(item.titleRes);
        // A key with no entry in deltas makes HashMap.get return null, and that null is what
        // reaches setText.
        holder.delta.setText(deltas.get(item.deltaKey));
    }

    @Override
    public final SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SummaryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_summary_detail, parent, false));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void setItems(List<SummaryDetailItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public final void setDeltas(Map<Integer, CharSequence> deltas) {
        this.deltas.clear();
        if (deltas != null) {
            this.deltas.putAll(deltas);
        }
    }
}
