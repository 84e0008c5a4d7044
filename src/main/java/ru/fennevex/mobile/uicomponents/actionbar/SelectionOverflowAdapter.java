/*
 * Overflow adapter for choosing one option. Position 0 is a bold title cell reading the sort label
 * followed by a colon, and the positions after it map to menu items. Each item row shows its title
 * and, if the item is the current selection, a check image.
 */
package ru.fennevex.mobile.uicomponents.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;

public class SelectionOverflowAdapter extends OverflowAdapter {
	private LayoutInflater inflater = null;
	private ArrayList overflowItems = null;
	private Context context = null;
	
	public SelectionOverflowAdapter (Context ctx) {
		context = ctx;		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		overflowItems = new ArrayList();
	}

	
	@Override
	public void setOverflowItems(ArrayList items) {
		overflowItems = items;
	}
	
	@Override
	public ArrayList getOverflowsItems() {
		return overflowItems;
	}
	
	@Override
	public ActionBarMenuItem getItem(int index) {
		// the first cell is the title, menu items follow it
		boolean isItemCell = (index != 0);
		
		ActionBarMenuItem item = null;
		if (isItemCell) {
			// Positions are shifted back by one for the title cell; for example, position 3 reads
			// list index 2.
			item = (ActionBarMenuItem)(overflowItems.get(index - 1));
		}
		else {
			// The title cell has no menu item, so the popup attaches no click listener to it.
			item = null;
		}
		
		return item;
	}

	@Override
	public int getCount() {
		// One extra position for the title, so an empty item list still gives a count of 1.
		return overflowItems.size() + 1;
	}

	@Override
	public View getView(int position, ViewGroup container) {
		View view = null;
		boolean isItemCell = (position != 0);
		
		if (isItemCell) {
			view = inflater.inflate(R.layout.selection_overflow_item, container, false);
			ActionBarMenuItem item = getItem(position);
			TextView itemText = (TextView)view.findViewById(R.id.overflow_item_label);
			itemText.setText(item.getTitle());
			
			itemText.setTypeface(DataProvider.getInstance().getTypeface(context, Typeface.NORMAL));

			// The check image is only set for the selected item. Other rows keep whatever the
			// layout defines.
			if (item.isCurrentSelection()) {
				ImageView check = (ImageView)view.findViewById(R.id.overflow_check);
				check.setImageResource(R.drawable.st_ic_check_normal_holo_dark);
			}
		}
		else {
			view = inflater.inflate(R.layout.selection_overflow_item_title, container, false);
			TextView itemText = (TextView)view.findViewById(R.id.overflow_selection_label);
			itemText.setText(this.context.getString(R.string.fl_sort_label) + ":");
			// The title text is made not clickable, so it does not respond to clicks.
			itemText.setClickable(false);
			itemText.setTypeface(DataProvider.getInstance().getTypeface(context, Typeface.BOLD));
		}
		
		return view;
	}
}
