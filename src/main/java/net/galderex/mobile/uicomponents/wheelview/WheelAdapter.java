package net.galderex.mobile.uicomponents.wheelview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item views of a {@link WheelView}.
 */
public abstract class WheelAdapter {

    public abstract int getCount();

    /**
     * convertView is the view shown now, or null. Returning it keeps it in place.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
