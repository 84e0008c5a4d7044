/*
 * Rebinds the clan screen's tab indicator to its pager whenever tab data changes, and does nothing
 * when a page is selected.
 */
package net.galderex.mobile.screens.clan;

final class ClanTabsAdapterListener implements ClanFragmentListener {
	
	final ClanFragment fragment;
	
	ClanTabsAdapterListener(ClanFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		
	}
	
	@Override
	public void onDataChanged() {
		// Rebind the tab indicator to the pager.
		fragment.tabIndicator.setViewPager(fragment.pager);
	}
}
