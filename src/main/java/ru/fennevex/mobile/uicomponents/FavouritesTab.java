/*
 * A Tab 160 dip wide with the selected favourites background and 2 dip of vertical padding. It
 * keeps the height that is already in its layout params.
 */
package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.widget.RelativeLayout;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.ResourceHandler;

public class FavouritesTab extends Tab {
	
	public FavouritesTab(final Context context, final int index, final int itemsCount) {
		
		super(context, index, itemsCount);
		
		// getLayoutParams() must be non-null by now, because its height is read straight away.
		setLayoutParams(new RelativeLayout.LayoutParams(ResourceHandler.getDIPWidth(context, 160), getLayoutParams().height));
        
        setPadding(ResourceHandler.getDIPWidth(context, 0), ResourceHandler.getDIP(context, 2), ResourceHandler.getDIPWidth(context, 0), ResourceHandler.getDIP(context, 2));
		
        setBackgroundResource(R.drawable.profile_favourites_tab_selected);
	}
}
