/*
 * Decides which news-screen help hints are still unseen and builds the overlay for them. Seen
 * flags live in default SharedPreferences under one key per Hint, and getNotShownHints collects
 * the unseen ones. create shows views for mark-as-read and category-picker, and marks those hints
 * as seen as soon as their views are built. A separate view for the long-tap hint is positioned
 * from a row of the ListView given through setListView, so that list must be set and laid out
 * first or the hint container stays empty.
 */
package ru.fennevex.mobile.uicomponents.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ru.fennevex.mobile.R;
import unnamed.HelpDismissListener;
import unnamed.HintClickListener;

public class NewsHelpBuilder extends HelpBuilder {
	public enum Hint {
		NEWS_MARK_AS_READ,
		NEWS_CATEGORY_PICKER,
		NEWS_NOTIFICATION_SUBSCRIPRION_LONGTAP;
		
		/**
		 * A missing key reads as false, so a fresh install reports every hint as not yet shown.
		 */
		public final boolean wasShown(Context ctx) {
			boolean wasShown = false;
	        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			
	        switch (this) {
				case NEWS_MARK_AS_READ:
					wasShown = settings.getBoolean("news_mark_as_read", false);
					break;
					
				case NEWS_CATEGORY_PICKER:
					wasShown = settings.getBoolean("news_category_picker", false);
					break;
					
				case NEWS_NOTIFICATION_SUBSCRIPRION_LONGTAP:
					wasShown = settings.getBoolean("news_notification_subscription_long_tap", false);
					break;
			}
	        
	        return wasShown;
		}
		
		public final void setWasShown(Context ctx) {
	        SharedPreferences.Editor editSharedPref = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
			
	        switch (this) {
				case NEWS_MARK_AS_READ:
					editSharedPref.putBoolean("news_mark_as_read", true);
					break;
				
				case NEWS_CATEGORY_PICKER:
					editSharedPref.putBoolean("news_category_picker", true);
					break;
				
				case NEWS_NOTIFICATION_SUBSCRIPRION_LONGTAP:
					editSharedPref.putBoolean("news_notification_subscription_long_tap", true);
					break;
			}
	        
	        // commit writes synchronously, so a later wasShown call on the same preferences sees
	        // the flag at once.
	        editSharedPref.commit();
		}
	}
	
	/**
	 * Stays null until setListView is called, and while null no anchor is found and no long-tap
	 * hint is built.
	 */
	private ListView listView = null;
	
	/**
	 * Static access to the private anchor lookup, returning null when no list or rows are
	 * available.
	 */
	public static View getAnchorView(NewsHelpBuilder builder) {
		return builder.findAnchorView(); 
	}
	
	public static View createHintView(NewsHelpBuilder builder, Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.expandable_help_container, null);
		
		// Both checks must pass, otherwise the bare container is returned without any hint inside
		// it.
		if (builder.listView != null && builder.findAnchorView() != null) {
			// Calculate and move of longTap hint
			Rect rectAtGlobal = new Rect();
			
			// Get coordinates of view on screen in pixels
			builder.findAnchorView().getGlobalVisibleRect(rectAtGlobal, null);
			
			LinearLayout hints = (LinearLayout) view.findViewById(R.id.expandable_help_items_container);
			RelativeLayout.LayoutParams lpContainer = (RelativeLayout.LayoutParams) hints.getLayoutParams();
			// The hint column starts half a row above the anchor's top. For example, an anchor
			// with top 400 px and height 120 px gives a top margin of 340 px.
			int topMargin = rectAtGlobal.top - (rectAtGlobal.height() / 2);
			lpContainer.topMargin = topMargin;
			lpContainer.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			
			LayoutInflater inflaterItem = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String longTap = context.getResources().getString(R.string.help_hint_longtap);
			View longTapHintView =  createTextItem(context, new SpannableStringBuilder(longTap));
			
			// The text item is wrapped in an arrow layout so the hint points at the anchored row.
			LinearLayout newsHintLayout = (LinearLayout) inflaterItem.inflate(R.layout.expandable_hint_helper_arrow_under_first, null);
			newsHintLayout.addView(longTapHintView);
			
			hints.addView(newsHintLayout, createItemLayoutParams(context));
		}
		
		return view;
	}
	
	public static ArrayList<Hint> getNotShownHints(Context context) {
		ArrayList<Hint> claims = new ArrayList<Hint>();

		// The result keeps enum declaration order, and an empty list means every hint was already
		// seen.
		for (Hint status: Hint.values())
			if (!status.wasShown(context))
				claims.add(status);

		return claims;
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public View create(Context context, ArrayList<Hint> notShownHints) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final RelativeLayout helpView = (RelativeLayout) inflater.inflate(R.layout.expandable_help_base, null);
		// A tap on the dimmed background is handled by HelpDismissListener with this builder.
		helpView.setOnClickListener(new HelpDismissListener(this));
		
		ArrayList<View> hintViews = new ArrayList<View>();
	    
		if (notShownHints.contains(Hint.NEWS_MARK_AS_READ)) {
			hintViews.add(createTextItem(context, createImageText(context, R.string.help_hint_read, R.drawable.icon_item_read)));
			// The flag is stored here, when the view is built, not when the user dismisses the
			// overlay.
			Hint.NEWS_MARK_AS_READ.setWasShown(context);
		}
		
		if (notShownHints.contains(Hint.NEWS_CATEGORY_PICKER)) {
			hintViews.add(createTextItem(context, createImageText(context, R.string.help_hint_category_choose, R.drawable.icon_plusgray)));
			Hint.NEWS_CATEGORY_PICKER.setWasShown(context);
		}
				
		// Full-size params, used for the hints container and also handed to the click listener.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		

		// If neither hint is pending, the container is still added but holds no items.
		View hintsLayout = createHintsLayout(context, hintViews);
		hintsLayout.setVisibility(View.VISIBLE);
		// The listener receives the original notShownHints list, including the long-tap hint that
		// create itself never renders.
		hintsLayout.setOnClickListener(new HintClickListener(this, hintsLayout, notShownHints, context, helpView, layoutParams));
		helpView.addView(hintsLayout, layoutParams);
		

		return helpView;
	}
	
	private View findAnchorView() {
		View anchorView = null;
		
		if (listView != null) {
			// getChildAt indexes only the rows currently attached, so this prefers the second
			// visible row and falls back to the first.
			if (listView.getChildAt(1) != null) {
				anchorView = listView.getChildAt(1); 
			} else if (listView.getChildAt(0) != null) {
				anchorView = listView.getChildAt(0);
			}
		}
		
		return anchorView;
	}
}
