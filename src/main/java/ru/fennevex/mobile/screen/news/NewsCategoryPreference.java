/*
 * Holds the list and notification flags of one news category and converts them to and from
 * ContentValues under the keys category_prefs, list and notification, storing each flag as 1 or 0.
 */
package ru.fennevex.mobile.screen.news;

import android.content.ContentValues;

public class NewsCategoryPreference implements Cloneable {
	private String category;
	private boolean showInList = true;
	private boolean showNotification = false;

	public NewsCategoryPreference(String category, boolean showInList, boolean showNotification) {
		this.category = category;
		this.showInList = showInList;
		this.showNotification = showNotification;
	}
	
	public NewsCategoryPreference(ContentValues c){
		this.category = c.getAsString("category_prefs");
		// Only the integer 1 reads as true; any other stored value reads as false.
		this.showInList = 1 == c.getAsInteger("list");
		this.showNotification = 1 == c.getAsInteger("notification");
	}
	
	/**
	 * Builds a new instance from the three fields instead of calling Object.clone, so clone needs
	 * no CloneNotSupportedException handling.
	 */
	protected final NewsCategoryPreference copy(){
		return new NewsCategoryPreference(this.category, this.showInList, this.showNotification);
	}
	
	@Override
	protected Object clone() {
		return this.copy();
	}
	
	public ContentValues getContentValues(){
		ContentValues v = new ContentValues();
		v.put("category_prefs", getCategory());
		v.put("list", isShowInList() ? 1 : 0);
		v.put("notification", isShowNotification() ? 1 : 0); 
		return v;
	}
	
	public String getCategory() {
		return category;
	}
	
	public boolean isShowInList() {
		return showInList;
	}

	public void setShowInList(boolean showInList) {
		this.showInList = showInList;
	}

	public boolean isShowNotification() {
		return showNotification;
	}

	public void setShowNotification(boolean showNotification) {
		this.showNotification = showNotification;
	}

	public String toString(){
		return "NewsCategoryPreference [category=" + category + ", showInList=" + showInList + ", showNotification=" + showNotification + "]"; 
	}
	
	/**
	 * Two preferences are equal only when the name and both flags match, so changing a flag makes
	 * an otherwise identical category unequal.
	 */
	public boolean equals(Object o){
		return o instanceof NewsCategoryPreference &&
					(this.category == null ? ((NewsCategoryPreference)o).category == null : this.category.equals(((NewsCategoryPreference)o).category)) &&
					this.showInList == ((NewsCategoryPreference)o).showInList &&
					this.showNotification == ((NewsCategoryPreference)o).showNotification;
	}
	
}
