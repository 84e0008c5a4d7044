/*
 * Holds an action bar menu entry: an icon resource, an optional title, a selection flag, and an
 * optional callback that onClick forwards to.
 */
package ru.fennevex.mobile.uicomponents.actionbar;

import android.content.Context;

public class ActionBarMenuItem {
	public static interface OnClickListener {
		public abstract void onClick();
	}
	
	private int icon = 0;
	private String title = null;
	private boolean currentSelection = false;
	private OnClickListener clickListener;
	
	public void setCurrentSelection(boolean state) {
		currentSelection = state;
	}
	
	public boolean isCurrentSelection() {
		return currentSelection;
	}
	
	public ActionBarMenuItem(Context context, int iconRes, int titleRes) {
		// A title resource id of zero or less gives a null title instead of a resource lookup.
		this(iconRes, (titleRes > 0) ? context.getString(titleRes) : null);
	}
	
	public ActionBarMenuItem(int iconRes) {
		this(iconRes, null);
	}

	public ActionBarMenuItem(int iconRes, String t) {
		icon = iconRes;
		title = t;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;		
	}

	public void onClick() {
		// With no listener set, a click does nothing.
		if (null != clickListener) {
			clickListener.onClick();
		}
	}
}
