/*
 * When a pager page is selected, it rebuilds the compare adapter around the current selection. It
 * clears the filters, turns grouping off, adds a single VehicleIdFilter on the selection adapter's
 * ids, marks those same ids selected, then refreshes the adapter before the fragment updates its
 * compare state. Scroll callbacks are ignored.
 */
package net.galderex.mobile.screens.encyclopedia;

final class PagePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ChooseGridFragment fragment;

    PagePageChangeListener(final ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.compareAdapter.clearFilters();
        fragment.compareAdapter.setGroupMode(VehicleGroupMode.NONE);
        fragment.compareAdapter.addFilter(new VehicleIdFilter(FilterMode.SINGLE, fragment.selectionAdapter.selectedIds));
        fragment.compareAdapter.setSelectedIds(fragment.selectionAdapter.selectedIds);
        fragment.compareAdapter.notifyDataSetChanged();
        ChooseGridFragment.updateCompareState(fragment);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
