/*
 * List adapter that shows search-history hints, one text row per HistoryEntry, and reuses recycled
 * rows. Its hints list is replaced from outside and then redrawn with notifyDataSetChanged.
 */
package net.galderex.mobile.screens.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.galderex.mobile.objectmodel.HistoryEntry;
import net.galderex.mobile.customwidget.CustomTextView;

import ru.fennevex.mobile.R;

/**
 * История списка
 */
public final class SearchHintAdapter extends BaseAdapter {

    /**
     * Список подсказок
     */
    List<HistoryEntry> hints;

    /**
     * Надуваем представление списка
     */
    private LayoutInflater inflater;

    /**
     * Конструктор адаптера
     *
     * @param context контекст для вызова представления
     */
    public SearchHintAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts empty, so getCount returns 0 until the first history result arrives.
        hints = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return hints.size();
    }

    @Override
    public Object getItem(int position) {
        return hints.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so the IDs change whenever the hints list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is supplied; otherwise the recycled
        // row's hint text is overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search_hint, null);
        }

        CustomTextView textView = (CustomTextView) convertView.findViewById(R.id.hint);
        textView.setText(hints.get(position).getEntry());
        return convertView;
    }
}
