/*
 * Contract for a list of ActionBarMenuItem entries that an overflow popup turns into row views by
 * position.
 */
package ru.fennevex.mobile.uicomponents.actionbar;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class OverflowAdapter {
	
	public abstract void setOverflowItems(ArrayList items);
	public abstract ArrayList getOverflowsItems();
	public abstract ActionBarMenuItem getItem(int index);
	public abstract int getCount();
	public abstract View getView(int index, ViewGroup container);
}
