package net.galderex.mobile.screens.clan;

/**
 * Sets {@link #fragment} which tab should be displayed.
 * Updates {@link #fragment} when the set of tabs is changed. 
 */
final class ClanTabsListener implements ClanFragmentListener {
	
	final ClanFragment fragment;
	
	ClanTabsListener(ClanFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		// The index goes through adjustPageIndex before it is applied to the pager.
		fragment.pager.setCurrentItem(fragment.adjustPageIndex(position));
	}
	
	@Override
	public void onDataChanged() {
		// Rebind the tab indicator to the pager.
		fragment.tabIndicator.setViewPager(fragment.pager);
	}
}
