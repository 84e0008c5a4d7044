/*
 * Backs a list of RatingRow items for the compare ratings list. Each row shows a rating's image,
 * abbreviation and title, together with both players' values and places. Numbers use the
 * default-locale NumberFormat, and a missing value or place shows a styled dash instead. Row
 * colours come from comparing the two places: when both are known and differ, the side with the
 * lower place number gets the greater-value colour and the other side gets the less-value colour.
 * Otherwise all four fields use the equal colour.
 */
package net.galderex.mobile.screens.compare;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.List;

import net.galderex.mobile.util.StatFormatter;

import ru.fennevex.mobile.R;

final class RatingsAdapter extends BaseAdapter {
    private NumberFormat numberFormat;
    private List<RatingRow> list;
    private LayoutInflater inflater;
    private int lessColor;
    private int greaterColor;
    private int equalColor;
    private final CharSequence emptyText;
    
    public RatingsAdapter(Context context, List<RatingRow> list) {
        super();
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        numberFormat = NumberFormat.getInstance();
        // One shared dash text for every null field, built once here rather than per row.
        emptyText = StatFormatter.applyTextAppearance(context, "\u2014");
        Resources resources = context.getResources();
        // The colours are resolved once at construction, so every row reuses the same three
        // values.
        greaterColor = resources.getColor(R.color.compare_greater_value);
        lessColor = resources.getColor(R.color.compare_less_value);
        equalColor = resources.getColor(R.color.compare_equal_value);
    }
    
    @Override
    public final int getCount() {
        return list.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they are not stable if the list changes.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RatingRow item = list.get(position);
        RatingViewHolder holder;
        // New rows are inflated with a null parent and have their views looked up once. Recycled
        // rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new RatingViewHolder((byte) 0);
            convertView = inflater.inflate(R.layout.list_item_compare_rating, null);
            holder.image = (ImageView) convertView.findViewById(R.id.rating_image);
            holder.abbr = (TextView) convertView.findViewById(R.id.rating_abbr);
            holder.title = (TextView) convertView.findViewById(R.id.rating_title);
            holder.valueLeft = (TextView) convertView.findViewById(R.id.rating_value_left);
            holder.placeLeft = (TextView) convertView.findViewById(R.id.rating_place_left);
            holder.valueRight = (TextView) convertView.findViewById(R.id.rating_value_right);
            holder.placeRight = (TextView) convertView.findViewById(R.id.rating_place_right);
            convertView.setTag(holder);
        } else {
            holder = (RatingViewHolder) convertView.getTag();
        }
        holder.image.setImageBitmap(item.image);
        holder.abbr.setText(item.abbr);
        holder.title.setText(item.title);
        TextView textView = holder.valueLeft;
        CharSequence text;
        // Formatted with grouping for the default locale; for example, 12345 shows as 12,345 in an
        // English locale.
        if (item.valueLeft != null) {
            text = numberFormat.format(item.valueLeft);
        } else {
            text = emptyText;
        }
        textView.setText(text);
        textView = holder.placeLeft;
        if (item.placeLeft != null) {
            text = numberFormat.format(item.placeLeft);
        } else {
            text = emptyText;
        }
        textView.setText(text);
        textView = holder.valueRight;
        if (item.valueRight != null) {
            text = numberFormat.format(item.valueRight);
        } else {
            text = emptyText;
        }
        textView.setText(text);
        textView = holder.placeRight;
        if (item.placeRight != null) {
            text = numberFormat.format(item.placeRight);
        } else {
            text = emptyText;
        }
        textView.setText(text);
        // The equal colour is used when either place is missing or both places match. For example,
        // places 5 and 5, or 5 and null, colour all four fields equal.
        if (item.placeLeft == null || item.placeRight == null || item.placeLeft != null && item.placeRight != null && item.placeLeft.intValue() == item.placeRight.intValue()) {
            holder.valueLeft.setTextColor(equalColor);
            holder.placeLeft.setTextColor(equalColor);
            holder.valueRight.setTextColor(equalColor);
            holder.placeRight.setTextColor(equalColor);
        } else if (item.placeLeft.intValue() > item.placeRight.intValue()) {
            holder.valueLeft.setTextColor(lessColor);
            holder.placeLeft.setTextColor(lessColor);
            holder.valueRight.setTextColor(greaterColor);
            holder.placeRight.setTextColor(greaterColor);
        } else if (item.placeLeft.intValue() < item.placeRight.intValue()) {
            holder.valueLeft.setTextColor(greaterColor);
            holder.placeLeft.setTextColor(greaterColor);
            holder.valueRight.setTextColor(lessColor);
            holder.placeRight.setTextColor(lessColor);
        }
        return convertView;
    }
}
