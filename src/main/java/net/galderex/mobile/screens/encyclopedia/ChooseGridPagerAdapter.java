/*
 * Supplies the two pages of a choose-vehicles pager. Page 0 is the full grid with a filter button,
 * and page 1 is the grid of chosen vehicles. Each instantiateItem call inflates a layout and adds
 * it to the container. It then writes that page's views and a new VehicleGridAdapter back into the
 * owning ChooseGridFragment, so those fragment fields are only set once the pager has built that
 * page. Both adapters use the fragment's mode and its shared selection listener, and both start
 * from the ids passed in "EXTRA_SELECTED_IDS".
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.galderex.mobile.region.Region;
import net.galderex.mobile.uicomponents.LoadingLayout;
import net.galderex.mobile.util.CollectionUtils;
import net.galderex.mobile.util.ViewUtils;

import ru.fennevex.mobile.R;

final class ChooseGridPagerAdapter extends PagerAdapter {

    final ChooseGridFragment fragment;

    ChooseGridPagerAdapter(ChooseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view;

        // Every position other than 0 builds the chosen-vehicles page. Because getCount is fixed
        // at 2, that page is position 1.
        if (position == 0) {
            view = inflater.inflate(R.layout.choose_all_filter, container, false);
            container.addView(view);
            fragment.gridView = (RecyclerView) view.findViewById(R.id.expandable_list_view);
            fragment.noMatchesLayout = (LoadingLayout) view.findViewById(R.id.list_state);

            Region region = fragment.presenterDelegate.getPresenter().getAccount().region;
            fragment.selectionAdapter = new VehicleGridAdapter(container.getContext(), fragment.mode, fragment.selectionListener);
            // dirty is true only when the account's region reports isProduction(); the region
            // comes from the presenter's account.
            fragment.selectionAdapter.dirty = region.isProduction();
            fragment.gridView.setLayoutManager(ChooseGridFragment.createGridLayoutManager(fragment, fragment.selectionAdapter));
            fragment.gridView.setAdapter(fragment.selectionAdapter);

            // The preselection argument is optional. When it is missing, setSelectedIds is not
            // called for this adapter.
            final long[] selection = fragment.getArguments().getLongArray("EXTRA_SELECTED_IDS");
            if (selection != null) {
                fragment.selectionAdapter.setSelectedIds(CollectionUtils.toLongList(selection));
            }

            View filter = view.findViewById(R.id.filter);
            // The filter view gets the selectable background resource resolved for the activity.
            // It then opens a popup through PopupClickListener, which is handed this pager
            // adapter.
            filter.setBackgroundResource(ViewUtils.getSelectableBackgroundResId(fragment.getActivity()));
            filter.setOnClickListener(new PopupClickListener(this));
        } else {
            view = inflater.inflate(R.layout.choose_selected_filter, container, false);
            container.addView(view);
            fragment.noSelectionLayout = (LoadingLayout) view.findViewById(R.id.list_state);
            final Region region = fragment.presenterDelegate.getPresenter().getAccount().region;
            fragment.compareGridView = (RecyclerView) view.findViewById(R.id.expandable_list_view);
            fragment.compareAdapter = new VehicleGridAdapter(container.getContext(), fragment.mode, fragment.selectionListener);
            fragment.compareAdapter.dirty = region.isProduction();

            // Page 1 receives the same preselected ids as page 0, but here they are applied before
            // the layout manager and adapter are attached.
            final long[] selection = fragment.getArguments().getLongArray("EXTRA_SELECTED_IDS");
            if (selection != null) {
                fragment.compareAdapter.setSelectedIds(CollectionUtils.toLongList(selection));
            }
            fragment.compareGridView.setLayoutManager(ChooseGridFragment.createGridLayoutManager(fragment, fragment.compareAdapter));
            fragment.compareGridView.setAdapter(fragment.compareAdapter);
        }
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated view itself, so removing that view from the container
        // removes the page.
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final boolean isViewFromObject(View v, Object u) {
        // Identity comparison works because instantiateItem returns exactly the view it added to
        // the container.
        return v == u;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles come from string resources. Any position outside 0 and 1 gets an empty title.
        switch (position) {
            case 0:
                return fragment.getResources().getString(R.string.vehicles_comparison_filter_all);

            case 1:
                return fragment.getResources().getString(R.string.vehicles_comparison_filter_chosen);

            default:
                return "";
        }
    }
}
