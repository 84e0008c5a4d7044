/*
 * Keeps the detailed news fragment in step with the pager. On each newly selected page it updates
 * the fragment's tracked position, arrows, read state and title, and points WebViewPager at the
 * new page's web view. It reads the fragment's fields directly, so onStart must have set articles,
 * articleRead and pagerAdapter before any selection arrives.
 */
package net.galderex.mobile.screens.news.pager;

import android.support.v4.view.ViewPager;

import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.screens.news.pager.item.ArticleFragment;
import net.galderex.mobile.uicomponents.CustomWebView;
import timber.log.Timber;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final DetailedNewsFragment fragment;

    PageChangeListener(DetailedNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int newPosition) {
        // Ignores a selection equal to the tracked position, such as the initial page that onStart
        // sets itself.
        if (fragment.position != newPosition) {
            fragment.position = newPosition;
            fragment.updateArrows(newPosition, fragment.pagerAdapter.getCount());
            Article article = fragment.articles.get(newPosition);
            if (fragment.articleRead[newPosition]) {
                fragment.presenterDelegate.getPresenter().markAsRead(article);
            }

            fragment.updateTitle(newPosition, fragment.pagerAdapter.getCount());
            getWebView(newPosition);
        }

    }

    private void getWebView(int position) {
        try {
            ArticleFragment articleFragment = (ArticleFragment) fragment.pagerAdapter.getItem(position);
            CustomWebView webView = articleFragment.webView;
            ((WebViewPager) fragment.mPager).setCurrentPageWebView(webView);
        } catch (Exception e) {
            // On failure, for example a failed cast, the error is logged and the previously
            // registered web view stays in place.
            Timber.e(e);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}
}
