/*
 * Filters the search list by vehicle name as the query text changes, showing a no-matches state
 * when nothing fits.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.support.v7.widget.SearchView.OnQueryTextListener;

import ru.fennevex.mobile.R;

final class SearchQueryListener implements OnQueryTextListener {
    final EncyclopediaGridFragment fragment;

    SearchQueryListener(EncyclopediaGridFragment f) {
        this.fragment = f;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Changes are ignored unless loadPending is set, which SearchExpandListener does on expand
        // and undoes on collapse.
        if (this.fragment.loadPending) {
            this.fragment.searchAdapter.addFilter(new VehicleNameFilter(FilterMode.SINGLE, newText));
            this.fragment.searchAdapter.notifyDataSetChanged();
            this.fragment.searchRecyclerView.smoothScrollToPosition(0);
            if (this.fragment.searchAdapter.getItemCount() == 0) {
                this.fragment.searchLoadingLayout.showStateWithButton(Integer.valueOf(R.drawable.ic_no_item), Integer.valueOf(R.string.no_matches_found_title), Integer.valueOf(R.string.no_matches_search_encyclopedia), null, null);
            } else {
                this.fragment.searchLoadingLayout.showContent();
            }
        }
        return true;
    }
}
