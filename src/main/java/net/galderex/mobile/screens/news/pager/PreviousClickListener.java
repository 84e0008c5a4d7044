/*
 * Moves the fragment's pager one page back with animation. On the first page prev becomes -1 and
 * the click is ignored.
 */
package net.galderex.mobile.screens.news.pager;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

    final DetailedNewsFragment fragment;

    PreviousClickListener(DetailedNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int prev = fragment.mPager.getCurrentItem() - 1;
        if (prev < 0) {
            return;
        }
        if (fragment.mPager.getAdapter().getCount() < 0) {
            return;
        }
        fragment.mPager.setCurrentItem(prev, true);
    }
}
