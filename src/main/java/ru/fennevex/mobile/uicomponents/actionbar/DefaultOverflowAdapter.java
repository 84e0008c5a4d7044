/*
 * Overflow menu adapter that shows every item as a row. Each row has the item's title in bold and
 * its icon on the left.
 */
package ru.fennevex.mobile.uicomponents.actionbar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;

public class DefaultOverflowAdapter extends OverflowAdapter {
	private LayoutInflater inflater = null;
	private ArrayList overflowItems = null;
	private Context context = null;
	
	public DefaultOverflowAdapter (Context ctx) {
		context = ctx;		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		overflowItems = new ArrayList();
	}
	
	@Override
	public ArrayList getOverflowsItems() {
		return overflowItems;
	}
	
	@Override
	public void setOverflowItems(ArrayList items) {
		// Keeps the caller's list itself, so later changes to that list show through here.
		overflowItems = items;
	}
	
	@Override
	public ActionBarMenuItem getItem(int index) {
		// An index outside the list makes ArrayList throw IndexOutOfBoundsException.
		return (ActionBarMenuItem)(overflowItems.get(index));
	}

	@Override
	public int getCount() {
		return overflowItems.size();
	}

	@Override
	public View getView(int position, ViewGroup container) {
		// Inflating with the container as root gives the row LinearLayout params without attaching
		// it; the caller adds the row.
		View view = inflater.inflate(R.layout.actionbar_overflow_item, container, false);
		
		ActionBarMenuItem item = getItem(position);
		TextView itemText = (TextView)view.findViewById(R.id.overflow_item_label);
		itemText.setText(item.getTitle());
		
		itemText.setTypeface(DataProvider.getInstance().getTypeface(context, Typeface.BOLD));
		
		// The icon resource is drawn to the left of the text at its intrinsic size.
		itemText.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
		
		// The first row's top margin is set equal to its bottom margin. The cast relies on the
		// container being a LinearLayout, as it is in OverflowPopupWindow.
		if (position == 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
			params.topMargin = params.bottomMargin;
		}
		
		return view;
	}
}
