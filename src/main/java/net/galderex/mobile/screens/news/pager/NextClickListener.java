/*
 * Moves the fragment's pager one page forward with animation and does nothing on the last page.
 * E.g. at item 4 of 5, next is 5 and fails the count check.
 */
package net.galderex.mobile.screens.news.pager;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    final DetailedNewsFragment fragment;

    NextClickListener(DetailedNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int next = fragment.mPager.getCurrentItem() + 1;
        if (next < fragment.mPager.getAdapter().getCount()) {
            fragment.mPager.setCurrentItem(next, true);
        }
    }
}
