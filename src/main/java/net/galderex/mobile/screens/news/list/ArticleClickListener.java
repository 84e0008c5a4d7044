/*
 * Handles a tap on an article row: marks the article read through the presenter, then opens the
 * detail screen at that article's position in the list adapter.
 */
package net.galderex.mobile.screens.news.list;

import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.screens.Screen;
import net.galderex.mobile.screens.news.pager.DetailedNewsFragment;

final class ArticleClickListener implements io.meldavo.celladapter.CellHolder {
    final NewsFragment fragment;

    ArticleClickListener(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCellClicked(Object articleObj) {
        Article article = (Article) articleObj;
        fragment.presenterDelegate.getPresenter().readArticle(article);
        // indexOf searches the adapter's current display list, so the position passed on matches
        // the row that was tapped.
        fragment.getRouter().showScreen(Screen.ACTION_DETAIL_NEWS,
                DetailedNewsFragment.createArguments(fragment.cellAdapter.indexOf(article)));
    }
}
