/*
 * Presents news categories as rows with a title and a checkbox, and draws the special
 * "category_all" entry as a list header instead of a regular row. The constructor splits the
 * incoming map into the sorted row list and the header. bindView fills both kinds of view the same
 * way and attaches a fresh CategoryClickListener on each bind. updateAllCategoryCheckbox reloads
 * the stored preferences and, once every other category is shown, switches the all entry on, saves
 * it and ticks the header checkbox.
 */
package ru.fennevex.mobile.screen.news;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;

import unnamed.CategoryComparator;
import unnamed.CategoryClickListener;

public class CategoryAdapter extends BaseAdapter {
	private ArrayList categories;
	private LayoutInflater inflater;
	private Context context;
	
	private View headerView;
	
	public static final String CATEGORY_ALL_KEY = "category_all";

	/**
	 * Static accessors hand the private context, row list and header to code that holds an adapter
	 * reference.
	 */
	public static Context getContext(CategoryAdapter adapter) {
		return adapter.context;
	}

	public static ArrayList getCategories(CategoryAdapter adapter) {
		return adapter.categories;
	}

	public static View getHeaderView(CategoryAdapter adapter) {
		return adapter.headerView;
	}

	/**
	 * Only the map's values are used, and a HashMap gives no iteration order, so the sort below is
	 * what fixes the row order. The all entry is matched ignoring case and never becomes a row.
	 * With a null listView it is dropped and headerView stays null.
	 */
	public CategoryAdapter(Context context, HashMap categories, ListView listView) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Iterator it = categories.values().iterator();
		
		this.categories = new ArrayList();
		while(it.hasNext()){
			NewsCategoryPreference c = (NewsCategoryPreference)it.next();
			if(!CATEGORY_ALL_KEY.equalsIgnoreCase(c.getCategory())){
				this.categories.add(c);
			} else {
				if(listView != null){
					// The header is inflated with no parent, unlike the rows that getView inflates
					// into the list.
					headerView = bindView(this.context, c, this.inflater.inflate(R.layout.news_item_category, null));
					listView.addHeaderView(headerView);
				}
			}
		}
		
		Collections.sort(this.categories, new CategoryComparator(this));
	}
	
	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public NewsCategoryPreference getItem(int position) {
		return (NewsCategoryPreference)categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		
		// A recycled row is reused as is, because bindView overwrites its title, typeface, check
		// state and click listener.
		if(v == null){
			v = this.inflater.inflate(R.layout.news_item_category, parent, false);
		}
		
		NewsCategoryPreference categoryItem = getItem(position);
		
		return bindView(context, categoryItem, v);
	}

	private View bindView(Context c, NewsCategoryPreference categoryItem, View v) {
		TextView title = (TextView)v.findViewById(R.id.txtHeader);
		CheckBox checkBox = (CheckBox)v.findViewById(R.id.chkEnabledForList);
		
		Typeface typeface = DataProvider.getInstance().getTypeface(c, 0);
	    String category = categoryItem.getCategory();
		
	    // The all entry shows a localized label from resources, and every other category shows its
	    // raw name.
	    title.setText(CATEGORY_ALL_KEY.equalsIgnoreCase(category) ? c.getResources().getString(R.string.CMSnn_all_news) : category);
		title.setTypeface(typeface);
		checkBox.setChecked(categoryItem.isShowInList());
		// Each bind replaces the previous click listener, so a recycled checkbox acts only on the
		// category it now shows.
		checkBox.setOnClickListener(new CategoryClickListener(this, categoryItem, checkBox));
		
		return v;
	}
	
	/**
	 * Acts only when the given category is now shown, so unchecking a category never clears the
	 * all entry here. Preferences are read fresh from DataProvider rather than from the adapter's
	 * list, so the all entry is available. For example, with A shown and B hidden, checking B
	 * leaves no hidden category apart from the all entry, so the all entry is switched on, stored,
	 * and its header checkbox is ticked.
	 */
	public static void updateAllCategoryCheckbox(CategoryAdapter adapter, NewsCategoryPreference categoryItem){
		// the category was checked
		if(categoryItem.isShowInList()){
			// get all preferences
			HashMap allCategories = DataProvider.getInstance().getNewsCategoriesPreferences(adapter.context);
			boolean allIsChecked = true;
			
			Iterator it = allCategories.values().iterator();
			while(it.hasNext()){
				NewsCategoryPreference c = (NewsCategoryPreference)it.next();
				// The all entry itself is skipped, because otherwise a hidden all entry would
				// always block the update.
				if(!c.isShowInList() && !c.getCategory().equalsIgnoreCase(CATEGORY_ALL_KEY)){ 
					allIsChecked = false;
					break;
				}
			}
			
			if(allIsChecked){
				NewsCategoryPreference allCategoryItem = (NewsCategoryPreference)allCategories.get(CATEGORY_ALL_KEY);
				// If no all entry is stored, nothing is changed.
				if(allCategoryItem == null) return;
				
				allCategoryItem.setShowInList(true);
				DataProvider.getInstance().setNewsCategoryPreference(adapter.context, allCategoryItem);
				((CheckBox)adapter.headerView.findViewById(R.id.chkEnabledForList)).setChecked(allCategoryItem.isShowInList());
			}
		} 
	}  
}
