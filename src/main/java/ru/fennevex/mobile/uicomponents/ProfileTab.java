/*
 * A Tab 80 dip wide with the selected profile background, keeping the existing height. Unlike
 * FavouritesTab, it sets no padding.
 */
package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.widget.RelativeLayout;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.utils.ResourceHandler;

public class ProfileTab extends Tab {
	
	public ProfileTab(final Context context, final int index, final int itemsCount) {
		
		super(context, index, itemsCount);
		
		setLayoutParams(new RelativeLayout.LayoutParams(ResourceHandler.getDIPWidth(context, 80), getLayoutParams().height));
        
        setBackgroundResource(R.drawable.profile_profile_tab_selected);
	}
}
