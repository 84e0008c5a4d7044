/*
 * Adapts a list of strings to single-choice rows in a dialog, with optional subtitles,
 * accessibility descriptions and checked/unchecked indicator drawables. Each selectable row gets a
 * ChoiceClickListener that reads the listener and dialog fields back from this adapter.
 */
package net.galderex.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.fennevex.mobile.R;

final class ChoiceListAdapter extends BaseAdapter {

    /**
     * The indicator is shown only when both drawables are non-null; supplying just one hides it.
     */
    private Integer checkedDrawable = null;
    private Integer uncheckedDrawable = null;
    private List<String> items;
    private List<String> subtitles;
    private List<String> descriptions;
    private LayoutInflater inflater;
    /**
     * Null means no row is marked as selected.
     */
    private Integer selectedIndex;
    /**
     * Package-visible so ChoiceClickListener can dismiss it after a tap.
     */
    Dialog dialog;
    ItemSelectionListener listener;

    /**
     * @param items   Items to be displayed.
     * @param checkedDrawableResource   Optional resource id for the checked state drawable.
     * @param uncheckedDrawableResource Optional resource id for the unchecked state drawable.
     */
    public ChoiceListAdapter(Context context,
                             List<String> items,
                             List<String> subtitles,
                             List<String> descriptions,
                             Integer selectedIndex,
                             Dialog dialog,
                             ItemSelectionListener listener,
                             Integer checkedDrawableResource,
                             Integer uncheckedDrawableResource) {
        // Delegates the shared setup to the private constructor and then adds descriptions, which
        // only this public constructor accepts.
        this(context, items, subtitles, selectedIndex, dialog, listener, checkedDrawableResource, uncheckedDrawableResource);
        this.descriptions = descriptions;
    }

    private ChoiceListAdapter(Context context,
                             List<String> items,
                             List<String> subtitles,
                             Integer selectedIndex,
                             Dialog dialog,
                             ItemSelectionListener listener,
                             Integer checkedDrawableResource,
                             Integer uncheckedDrawableResource) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.subtitles = subtitles;
        this.selectedIndex = selectedIndex;
        this.dialog = dialog;
        this.listener = listener;
        this.checkedDrawable = checkedDrawableResource;
        this.uncheckedDrawable = uncheckedDrawableResource;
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
        // Positions double as ids.
        return i;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles the row passed in by the list when available, so every branch below must reset
        // state the previous use of the row may have set.
        View rowView = convertView != null ? convertView : inflater.inflate(R.layout.list_item_with_subtitle_checkable, null);
        // Unboxes selectedIndex for the comparison; the null check first avoids unboxing a null.
        boolean isListItemSelected = selectedIndex != null && selectedIndex == position;
        TextView titleTextView = (TextView) rowView.findViewById(R.id.item_title);
        titleTextView.setText(items.get(position));

        View checkedView = rowView.findViewById(R.id.checked_indicator);
        TextView subTitleTextView = (TextView) rowView.findViewById(R.id.item_sub_title);
        if (checkedDrawable == null || uncheckedDrawable == null) {
            checkedView.setVisibility(View.GONE);
        } else {
            checkedView.setVisibility(View.VISIBLE);
            // Drawable ids are unboxed here, which is why the null check above covers both.
            checkedView.setBackgroundResource(isListItemSelected ? checkedDrawable : uncheckedDrawable);
        }

        // A subtitle applies only when the list has a non-null entry at this position; for
        // example, with three items and subtitles of size one, rows 1 and 2 take the selectable
        // branch.
        if (subtitles != null && subtitles.size() > position && subtitles.get(position) != null) {
            // Rows with a subtitle are drawn as non-clickable headers with a plain background and
            // get no click listener.
            rowView.setClickable(false);
            subTitleTextView.setText(subtitles.get(position));
            subTitleTextView.setVisibility(View.VISIBLE);
            rowView.setBackgroundResource(R.drawable.rectangle_4);
        } else {
            rowView.setBackgroundResource(R.drawable.selector_item_dialog);
            subTitleTextView.setVisibility(View.GONE);
            // isListItemSelected is passed so a tap on the current choice only closes the dialog.
            rowView.setOnClickListener(new ChoiceClickListener(this, isListItemSelected, position));
        }

        if (descriptions != null) {
            // Descriptions are read by position, so the list is indexed in step with items.
            rowView.setContentDescription(descriptions.get(position));
        }

        return rowView;
    }
}
