/*
 * A custom action bar laid out as a RelativeLayout. init builds three children: a horizontal
 * container for menu buttons aligned to the right edge, a white bold title, and an inflated back
 * button. Menu items added as ActionBarMenuItem objects become square icon cells that are
 * clickable and are also recorded in a list; plain views are placed in the container with the
 * given or default layout params. The title can be centred or placed just right of the back
 * button, and both placements change the title's existing layout params.
 */
package ru.fennevex.mobile.uicomponents.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AssistantHelper;

import unnamed.MenuItemClickListener;

public class ActionBar extends RelativeLayout {
	private Context context = null;
	/**
	 * Holds only the items added through the ActionBarMenuItem overload.
	 */
	private ArrayList menuItems = null; 
	private LinearLayout menuContainer;
	private LinearLayout backButton = null;
	private TextView titleView = null; 
	public ActionBar(Context context) {
		super(context);
		init(context);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void addMenuItem(View menuItem, LinearLayout.LayoutParams params) {
		// With no params given, the view wraps its content and is centred vertically in the
		// container.
		if (null == params) {
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
		}
		
		menuItem.setLayoutParams(params);
		menuContainer.addView(menuItem);
	}
	
	public void addMenuItem(View menuItem) {
		this.addMenuItem(menuItem, null);
	}
	
	/**
	 * Add a menu item to the ActionBar
	 * @param menuItem an ActionBarMenuItem object
	 */
	public void addMenuItem(ActionBarMenuItem menuItem) {
		if (menuItem != null) {
			menuItems.add(menuItem);
			
			RelativeLayout relativeLayout = new RelativeLayout(context);
			relativeLayout.setBackgroundResource(R.drawable.selector_actionbar_menu_item);
			// The listener receives both this bar and the item, so the click can be routed to the
			// item.
			relativeLayout.setOnClickListener(new MenuItemClickListener(this, menuItem));
			
			ImageView icon = new ImageView(context);
			icon.setImageResource(menuItem.getIcon());
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)RelativeLayout.LayoutParams.WRAP_CONTENT, (int)RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			relativeLayout.addView(icon, iconParams); 
			
			// getDimension returns a float in pixels, and the cast truncates it. Each cell is a
			// square of that side.
			int buttonSize = (int)getResources().getDimension(R.dimen.st_ab_menu_button_size);
			menuContainer.addView(relativeLayout, new LinearLayout.LayoutParams(buttonSize, buttonSize));	
		} 
		
	}

	public void removeAllMenuItems() {
		// Walks from the last child to the first, so removing a view does not shift the indices
		// still to be visited.
		for (int i = menuContainer.getChildCount() - 1; i >= 0; i--) {
			View view = menuContainer.getChildAt(i);
			menuContainer.removeView(view);
		}
	}
	
	public void setBackVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}
	
	/**
	 * Set the click back listener
	 * @param listener an OnClickListener object
	 */
	public void setBackListener(View.OnClickListener listener) {
		// A null listener is ignored, and any listener already set stays in place.
		if (listener != null) {
			backButton.setClickable(true);
			backButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * Set the activity's title
	 * @param title a string resid
	 */
	public void setTitle(int title) {
		setTitle(context.getString(title));
	}
	
	/**
	 * Set the activity's title
	 * @param title a string
	 */
	public void setTitle(String title) {
		if (null == title) {
			titleView.setText("");
		}
		
		//center title
		
		RelativeLayout.LayoutParams paramsWithLogo = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
		// addRule changes the title's current params. Rules and the margin set by an earlier
		// setTitleAtLeft call therefore stay in effect.
		paramsWithLogo.addRule(RelativeLayout.CENTER_IN_PARENT);
		// -1 is RelativeLayout.TRUE, which switches the rule on.
		paramsWithLogo.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		
		titleView.setLayoutParams(paramsWithLogo);
		
		titleView.setText(title);
	}
	
	/**
	 * Set the activity's title at the right side of the back button
	 * @param title a string
	 */
	public void setTitleAtLeft(String title) {
		if (null == title) {
			titleView.setText("");
		}
		
		//right aligned with base view
		
		RelativeLayout.LayoutParams paramsWithLogo = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
		// Anchors the title to whatever id the inflated back button carries.
		paramsWithLogo.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		paramsWithLogo.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		// The left margin comes from a dimension resource, converted to whole pixels.
		paramsWithLogo.setMargins((int)(context.getResources().getDimension(R.dimen.st_ab_title_left_padding)), 0, 0, 0);
		
		titleView.setLayoutParams(paramsWithLogo);
		
		titleView.setText(title);
		
	}
	
	private void init(Context ctx) {
		context = ctx;
		// Children are added in the order menu container, title, back button. In a RelativeLayout
		// the later children draw over the earlier ones.
		this.menuItems = new ArrayList(); 
		menuContainer = new LinearLayout(this.context);
		menuContainer.setOrientation(LinearLayout.HORIZONTAL);
		menuContainer.setGravity(RelativeLayout.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		containerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		menuContainer.setLayoutParams(containerParams);
		addView(menuContainer);	
		
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		titleView = new TextView(context);
		titleView.setLayoutParams(titleParams);
		titleView.setTextColor(Color.WHITE);
		
		Typeface face = DataProvider.getInstance().getTypeface(context, Typeface.BOLD);
		titleView.setTypeface(face);
		titleView.setShadowLayer(0.5f, 0.0f, 0.5f, Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(titleView);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false, so it gets params from this layout and is added at the
		// end of init.
		backButton = (LinearLayout)inflater.inflate(R.layout.actionbar_back_layout, this, false);
		ImageView button = (ImageView)backButton.findViewById(R.id.actionbar_back_icon);
		// The back icon bitmap is produced by a helper given a factor of 0.75, then wrapped with
		// this view's resources.
		Drawable bitmap = new BitmapDrawable(getResources(), AssistantHelper.getScaledBitmap(getResources(), R.drawable.st_ic_ab_back_holo_dark, 0.75d));
		button.setImageDrawable(bitmap);
		
		addView(backButton);
	}
}
