/*
 * Feeds a list of news items to a ListView and draws each row with a category marker, title,
 * category, date and icon, greying out marked items. Icons come either from the item's bitmap in
 * memory or from an AsyncGetImageTask. The requested URL is kept on the ImageView and the running
 * task on the row, so a recycled row can tell when to reload. updateWithItems merges a fresh feed
 * into the list: new rows fade in on their next draw, and rows missing from the feed fade out
 * before RemoveNewsItemTask removes them.
 */
package ru.fennevex.mobile.screen.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;
import ru.fennevex.mobile.utils.AsyncGetImageTask;

import unnamed.NewsIconListener;
import unnamed.RemoveNewsItemTask;
import unnamed.NewsItemComparator;

public class NewsAdapter extends BaseAdapter {
	public static final int UNMARKED_COLOR = Color.rgb(249, 208, 136);
	public static final int MARKED_COLOR = Color.rgb(130, 130, 130);
	
	/**
	 * Holds the caller's list itself, not a copy, so changes made here also show through the
	 * caller's reference.
	 */
	private ArrayList items = null; 
	
	/**
	 * Holds items added by the latest update that have not yet been drawn; getView fades each one
	 * in once and then drops it.
	 */
	private ArrayList newItems = null;
	private LayoutInflater inflater = null;
	
	private Context context = null; 
	
	public static Context getContext(NewsAdapter adapter) {
		return adapter.context;
	}

	public static ArrayList getItems(NewsAdapter adapter) {
		return adapter.items;
	}

	public NewsAdapter(Context c, ArrayList news){
		this.context = c; 
		this.items = news;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newItems = new ArrayList();
	}
	
	public String getNewsLink(int position){
		return ((NewsItemData) items.get(position)).getLink();
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if(view == null) {
			view = inflater.inflate(R.layout.news_item, parent, false);
		}
		
		NewsItemData item =  (NewsItemData) items.get(position);
		
		// find markers
		View marker = view.findViewById(R.id.view_notification_marker);
		
		Context newsUpdaterContext = context;
		HashMap categoriesPrefs = DataProvider.getInstance().getNewsCategoriesPreferences(context);
		// The marker is only touched when the category has a stored preference; otherwise a
		// recycled row keeps whatever visibility it had before.
		if(categoriesPrefs.containsKey(item.getCategoryTitle())){
			boolean showMarker = ((NewsCategoryPreference)categoriesPrefs.get(item.getCategoryTitle())).isShowNotification();
			marker.setVisibility(showMarker ? View.VISIBLE : View.INVISIBLE);
		}
		
		// title
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setTypeface(DataProvider.getInstance().getTypeface(context, 1));
		title.setText(item.getTitle());
		title.setTextColor(item.isMarked() ? MARKED_COLOR : UNMARKED_COLOR);

		// category type
		TextView category = (TextView) view.findViewById(R.id.category);
		category.setTypeface(DataProvider.getInstance().getTypeface(context, 0));
		category.setText(item.getCategoryTitle());
		category.setTextColor(item.isMarked() ? MARKED_COLOR : Color.WHITE);
		
		// date
		TextView date = (TextView) view.findViewById(R.id.date);
		date.setTypeface(DataProvider.getInstance().getTypeface(context, 0));
		date.setText(item.getDate());
		date.setTextColor(MARKED_COLOR);
		
		// icon
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		String iconUrl = item.getIconUrl();
		
		AsyncGetImageTask task = (AsyncGetImageTask)view.getTag();
		String imageUrl = (String)icon.getTag();
		// if icon changed
		if(imageUrl == null || !imageUrl.equals(iconUrl)){

			// hide old icon
			icon.setImageResource(android.R.color.transparent);
			// A task still running for the row's previous item is cancelled, so it does not keep
			// loading for an item this row no longer shows.
			if(task != null)
				task.cancel(true);
			
			Bitmap iconBitmap = item.getIcon();
			if(iconBitmap != null){ // load from memory if possible
				icon.setImageBitmap(iconBitmap);
				
			} else { // otherwise load from inet
			    task = new AsyncGetImageTask(context, new NewsIconListener(this, icon, item));
			    view.setTag (task);
			    task.execute(iconUrl);
			}	
			
			// The URL is stored even while the download is pending, so later binds with the same
			// URL leave the icon and the task alone.
			icon.setTag(iconUrl);
		}
		
	    // animate items that were just added
	    if(newItems.contains(item)) {
	    	view.startAnimation (AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
	    	newItems.remove(item);
	    }
		
		return view;
	}

	/**
	 * The newItems parameter shadows the field of the same name: the parameter is the incoming
	 * feed, and the field collects additions. It creates a Handler, so it must run on a thread
	 * with a Looper, such as the UI thread. For example, with items [A, B] and a feed [B, C], C is
	 * appended and flagged for fade-in, while A fades out and is removed after the animation's
	 * duration.
	 */
	public void updateWithItems(Context context, ListView listView, ArrayList newItems) {
		final ArrayList oldItems = new ArrayList(items);
		
		// get new items
		for (Iterator iter = newItems.iterator(); iter.hasNext();) {
			NewsItemData item = (NewsItemData) iter.next();
			// Whether an item is already present is decided by contains, and so by NewsItemData
			// equality.
			if (!items.contains(item)) {
				items.add(item);
				this.newItems.add(item);
			}
		}
		
		// sort
		Collections.sort(items, new NewsItemComparator(this));
		
		// refresh list
		notifyDataSetChanged();
		
		ArrayList itemsCopy = new ArrayList(items);
		
		// animate removed items
		for(Iterator iter = itemsCopy.iterator(); iter.hasNext(); ){
			NewsItemData item = (NewsItemData) iter.next();
			
			// Checks against the incoming feed, so any current item the feed lacks is scheduled
			// for removal.
			if(!newItems.contains(item)){
				int position = items.indexOf(item);
				
				// animation for deleted feed
				Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out); 

				// The child can be absent when the row is off screen; removal is still posted,
				// delayed by the fade duration so the animation can finish first.
				if(listView.getChildAt(position) != null)
						listView.getChildAt(position).startAnimation(anim);
				
				// remove from items post-delayed
		        new Handler().postDelayed(new RemoveNewsItemTask(this, item),  
		        		anim.getDuration());
			}
		}
	}
}
