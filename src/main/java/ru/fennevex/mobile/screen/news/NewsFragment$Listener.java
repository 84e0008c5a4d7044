package ru.fennevex.mobile.screen.news;

/**
 * Gets the outcome of an article fetch started by NewsFragment.
 */
public interface NewsFragment$Listener {
    public void onNewsArticleFinishedLoading(NewsItemData article);
    public void onNewsArticleFailedLoading();
}
