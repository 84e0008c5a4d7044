/*
 * Pages clan details in as the user scrolls. When the last visible row reaches the end of the
 * loaded rows, it requests the next batch of at most 30 clan ids and shows the loading footer.
 */
package net.galderex.mobile.screens.clansratings;

import android.view.View;
import android.widget.AbsListView;

final class BestClansScrollListener implements AbsListView.OnScrollListener {
    final BestClansFragment fragment;

    BestClansScrollListener(BestClansFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer rows are subtracted so that only clan rows count; for example, 32
        // items with one header and one footer give 30.
        int loadedCount = totalItemCount - fragment.listView.getFooterViewsCount() - fragment.listView.getHeaderViewsCount();
        if (firstVisibleItem + visibleItemCount >= loadedCount && loadedCount != fragment.expectedCount) {
            //Чтобы не вызывать два раза запрос, если OnScrollListener довольно часто вызывает ондскролл, а новые данные еще не пришли:
            fragment.expectedCount = loadedCount;

            int count = fragment.clanIds.size() - fragment.expectedCount;
            // With 100 ids and 30 loaded, count is 70 and is capped to 30, so ids 30 to 59 are
            // requested. Once every id is loaded, count is 0 and nothing is sent.
            if (count > 0) {
                if (count > 30) {
                    count = 30;
                }
                fragment.loadClans(fragment.clanIds.subList(fragment.expectedCount, fragment.expectedCount + count));
                fragment.footerLoading.setVisibility(View.VISIBLE);
            }
        }
    }
}
